package app.util;

import android.util.Log;

/**
 * Consume listener that only logs the result code and token; it keeps the consumer it was built
 * for but never reads it.
 */
public class ConsumeLogListener
implements d.b.a.a.j_2 {
    public final PurchaseConsumer consumer;

    public ConsumeLogListener(PurchaseConsumer purchaseConsumer) {
        this.consumer = purchaseConsumer;
    }

    @Override
    public void a(d.b.a.a.h_2 result, String purchaseToken) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onConsumeResponse ");
        stringBuilder.append(result.b());
        stringBuilder.append(" ");
        stringBuilder.append(purchaseToken);
        Log.d((String)"inAppBilling", (String)stringBuilder.toString());
    }
}
