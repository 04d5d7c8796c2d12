/*
 * Firebase may call doTransaction several times if the node changes concurrently, then calls
 * onComplete with the outcome. The count from the last attempt is what onComplete credits to the
 * local store and to EarningsManager.
 */
package app.more.menu;

import android.app.Activity;
import android.util.Log;

import app.progress.EarningsManager;

/**
 * Sets the remote flower amount to zero within one transaction and moves that balance into the
 * local store once the transaction has committed.
 */
public class TransactionHandler implements com.google.firebase.database.Transaction.Handler {
    public final TransferFragment screen;
    /**
     * Flowers taken from the remote amount in the latest doTransaction attempt, waiting to be
     * credited locally.
     */
    private int pendingFlowers;

    public TransactionHandler(TransferFragment screen2) {
        this.screen = screen2;
    }

    @Override
    public com.google.firebase.database.Transaction.Result doTransaction(com.google.firebase.database.MutableData currentData) {
        Log.d("fkjlduhvulre", " doTransaction: " + currentData.toString());
        // Reset on every attempt, so a retry that finds no positive amount does not keep a count
        // from an earlier attempt.
        this.pendingFlowers = 0;
        if (currentData.child("amount").getValue() != null) {
            // String.valueOf accepts the stored number whether it arrives as a Long or a String. A
            // non-numeric value makes parseInt throw.
            int flowers = Integer.parseInt(String.valueOf(currentData.child("amount").getValue()));
            Log.d("fkjlduhvulre", " flowers: " + flowers);
            if (flowers > 0) {
                currentData.child("amount").setValue(Integer.valueOf(0));
                this.pendingFlowers = flowers;
            }
        }
        // Success is returned even when nothing changed, so unchanged data is committed too.
        return com.google.firebase.database.Transaction.success(currentData);
    }

    @Override
    public void onComplete(com.google.firebase.database.DatabaseError databaseError, boolean b, com.google.firebase.database.DataSnapshot dataSnapshot) {
        if (databaseError != null) {
            Log.d("fkjlduhvulre", b + " DatabaseError: " + databaseError.getMessage());
        }
        int flowers = this.pendingFlowers;
        if (databaseError == null && b && flowers > 0) {
            // Cleared before crediting, so a second completion call cannot add the same flowers
            // again.
            this.pendingFlowers = 0;
            if (TransferFragment.getStore(this.screen) != null) {
                TransferFragment.getStore(this.screen).setCourseFlagOff(this.screen.getContext(), flowers);
                TransferFragment.getStore(this.screen).setCourseFlagOn(this.screen.getContext(), 0);
            }
            new EarningsManager().addCourseBees(this.screen.getContext(), flowers);
            if (this.screen.getContext() != null) {
                ((Activity) this.screen.getContext()).runOnUiThread(new FlowerSyncRunnable(this, flowers));
            }
        }
    }
}
