/*
 * Handles the result of a Firebase callable function for a promo code. It dismisses the loader,
 * and reports ANOTHER_ERROR on a failed task or on missing data. A response map without a non-null
 * commands entry goes to PromoCodeDialog.handleResponse. Otherwise the command name picks a
 * PromoResult, and the command value becomes an int, an offer string or an id list; all of these
 * go to displayResult together.
 */
package app.dialog;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.HttpsCallableResult;

import java.util.ArrayList;
import java.util.HashMap;

public class SubscriptionCommandListener implements OnCompleteListener<HttpsCallableResult> {
    public final PromoCodeDialog host;

    public SubscriptionCommandListener(PromoCodeDialog promoCodeDialog) {
        this.host = promoCodeDialog;
    }

    @Override
    public void onComplete(Task<HttpsCallableResult> task) {
        // The loader is dismissed before any branch, so it closes on error paths too.
        if (PromoCodeDialog.getLoader(host) != null) {
            PromoCodeDialog.getLoader(host).dismiss();
        }
        if (!task.isSuccessful()) {
            PromoCodeDialog.displayResult(host, PromoCodeDialog.PromoResult.ANOTHER_ERROR, 0, null, null);
            return;
        }
        if (task.getResult() == null || task.getResult().getData() == null) {
            PromoCodeDialog.displayResult(host, PromoCodeDialog.PromoResult.ANOTHER_ERROR, 0, null, null);
            Log.d("dsfagrtetbr", "Error getData == null");
            return;
        }

        // These defaults are what reach displayResult when name or value is missing or the name is
        // unknown: ANOTHER_ERROR, 0 and two nulls.
        PromoCodeDialog.PromoResult promoResult = PromoCodeDialog.PromoResult.ANOTHER_ERROR;
        int value = 0;
        String offer = null;
        ArrayList<Integer> ids = null;
        // The cast assumes the callable returned a map; any other data type throws
        // ClassCastException.
        HashMap map = (HashMap) task.getResult().getData();
        if (!map.containsKey("commands")) {
            PromoCodeDialog.handleResponse(host, map);
            return;
        }
        HashMap commands = (HashMap) map.get("commands");
        if (commands == null) {
            PromoCodeDialog.handleResponse(host, map);
            return;
        }

        Object name = commands.get("name");
        Object rawValue = commands.get("value");
        if (name != null && rawValue != null) {
            switch (name.toString()) {
                case "all_in_one_subscription_all":
                    promoResult = PromoCodeDialog.PromoResult.SUBSCRIBE_ALL;
                    // In these int cases parseInt is not caught, so a non-integer value throws
                    // NumberFormatException out of onComplete.
                    value = Integer.parseInt(rawValue.toString());
                    break;
                case "all_in_one_subscription_course":
                    promoResult = PromoCodeDialog.PromoResult.SUBSCRIBE_CURRENT;
                    value = Integer.parseInt(rawValue.toString());
                    break;
                case "all_in_one_subscription_custom":
                    promoResult = PromoCodeDialog.PromoResult.SUBSCRIBE_CUSTOM;
                    // value format: "<id>:<id>,<id>,..."
                    try {
                        // split drops trailing empty strings, so "7:" gives one part: ids stays
                        // null and value stays 0, but the result is still SUBSCRIBE_CUSTOM.
                        String[] parts = rawValue.toString().split(":");
                        if (parts.length == 2) {
                            ids = new ArrayList<>();
                            // Example: "7:1, 2,3" gives value 7 and ids [1, 2, 3]. "x:1,2" fails
                            // here, leaving an empty, non-null list and value 0.
                            int firstId = Integer.parseInt(parts[0]);
                            try {
                                // Example: "7:1,x,3" stops at x and keeps ids [1], while value
                                // still becomes 7.
                                for (String id : parts[1].split(",")) {
                                    ids.add(Integer.valueOf(id.trim()));
                                }
                            } catch (Exception e) {
                                // keep the ids parsed so far
                            }
                            // value is set only after the list is parsed, so a bad first id leaves
                            // it at 0.
                            value = firstId;
                        }
                    } catch (Exception e) {
                        // malformed value
                    }
                    break;
                case "all_in_one_hints_easy":
                    promoResult = PromoCodeDialog.PromoResult.EASY_HINTS;
                    value = Integer.parseInt(rawValue.toString());
                    break;
                case "all_in_one_hints_smart":
                    promoResult = PromoCodeDialog.PromoResult.SMART_HINTS;
                    value = Integer.parseInt(rawValue.toString());
                    break;
                case "all_in_one_lifetime_all":
                    promoResult = PromoCodeDialog.PromoResult.LIFE_TIME_ALL;
                    value = Integer.parseInt(rawValue.toString());
                    break;
                case "all_in_one_lifetime_course":
                    promoResult = PromoCodeDialog.PromoResult.LIFE_TIME_COURSE;
                    value = Integer.parseInt(rawValue.toString());
                    break;
                case "all_in_one_offer":
                    promoResult = PromoCodeDialog.PromoResult.OFFER;
                    // The offer is passed on as the raw string, and value stays 0.
                    offer = rawValue.toString();
                    break;
                default:
                    break;
            }
        }
        // A single report covers every path that reached the commands map.
        PromoCodeDialog.displayResult(host, promoResult, value, offer, ids);
    }
}
