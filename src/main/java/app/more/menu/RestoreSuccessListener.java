/*
 * Completion handler for the restore call made through Firebase callable functions. It reads the
 * returned map, passes a status to the owner's status dialog and closes the progress dialog.
 */
package app.more.menu;

import android.util.Log;

import androidx.annotation.NonNull;

import app.dialog.ProgressDialog;

import java.util.HashMap;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.HttpsCallableResult;

public class RestoreSuccessListener implements OnCompleteListener<HttpsCallableResult> {

    public final RestorePurchaseFragment owner;
    public final ProgressDialog dialog;

    public RestoreSuccessListener(RestorePurchaseFragment owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onComplete(@NonNull Task<HttpsCallableResult> task) {
        // A failed task logs its exception and returns right after dismissing. Every other path
        // reaches the dismiss at the end, so each path closes the dialog exactly once.
        if (task.isSuccessful()) {
            if (task.getResult() != null && task.getResult().getData() != null) {
                Log.d("fdvrevfdverrestore", "result: " + task.getResult().getData().toString());
                HashMap result = (HashMap) task.getResult().getData();
                // A "data" key takes priority over "error". Its value is read as an Integer status
                // and passed on without a message.
                if (result.containsKey("data")) {
                    int subscriptionStatus = (Integer) result.get("data");
                    RestorePurchaseFragment.accessShowStatusDialog(owner, subscriptionStatus, null);
                } else if (result.containsKey("error")) {
                    HashMap allError = (HashMap) result.get("error");
                    if (allError != null && allError.containsKey("message")) {
                        Log.d("fdvrevfdverrestore", "error message from server: " + allError.get("message"));
                        // A server error that has a message is shown as status 5 with that text.
                        // An error without a message is only logged.
                        RestorePurchaseFragment.accessShowStatusDialog(owner, 5, String.valueOf(allError.get("message")));
                    } else {
                        Log.d("fdvrevfdverrestore", "server content error!!!");
                    }
                } else {
                    Log.d("fdvrevfdverrestore", "server content error!!!");
                }
            } else {
                Log.d("fdvrevfdverrestore", "Error getData == null");
            }
        } else {
            dialog.dismiss();
            Exception e = task.getException();
            Log.d("fdvrevfdverrestore", "getException: " + e);
            return;
        }
        dialog.dismiss();
    }
}
