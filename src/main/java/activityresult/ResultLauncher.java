/*
 * Holds one registration made by ResultRegistry.register: the owning activity, its request code,
 * the contract and the callback. launch builds the contract's intent and starts it under that
 * code, so the result returns to the owner's onActivityResult.
 */
package activityresult;

import android.app.Activity;

/** Launcher of one registered activity-result request. */
public final class ResultLauncher {
    final Activity owner;
    final int requestCode;
    final ResultRegistry.Contract contract;
    final ResultRegistry.Callback callback;

    ResultLauncher(Activity owner, int requestCode, ResultRegistry.Contract contract, ResultRegistry.Callback callback) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    public void launch(Object input) {
        owner.startActivityForResult(contract.createIntent(owner, input), requestCode);
    }
}
