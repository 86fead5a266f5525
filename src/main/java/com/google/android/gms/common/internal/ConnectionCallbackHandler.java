/*
 * Turns the status code and extras given at construction into the client's connection outcome once
 * the listener delivers its result. A null result, or any status other than 0, sets the client
 * state to 1. Status 0 counts as success only if the subclass's hasValidState check passes;
 * otherwise it reports code 8 through onFailure.
 */
package com.google.android.gms.common.internal;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

abstract class ConnectionCallbackHandler
        extends ListenerHolder {
    private ServiceClientBase client;
    private int statusCode;
    private Bundle extras;

    protected ConnectionCallbackHandler(ServiceClientBase serviceClientBase, int i, Bundle bundle) {
        super(serviceClientBase, true);
        this.client = serviceClientBase;
        this.statusCode = i;
        this.extras = bundle;
    }

    protected abstract void onFailure(ConnectionResult connectionResult);

    @Override
    protected final void onResult(Object result) {
        // A null result skips the status check entirely and only resets the state, without calling
        // onFailure.
        if ((Boolean) result == null) {
            ServiceClientBase.setState(this.client, 1);
        } else {
            switch (this.statusCode) {
                case 0:
                    if (!hasValidState()) {
                        ServiceClientBase.setState(this.client, 1);
                        onFailure(new ConnectionResult(8, null));
                    }
                    break;
                case 10:
                    ServiceClientBase.setState(this.client, 1);
                    // Status 10 throws here instead of reporting through onFailure.
                    throw new IllegalStateException("A fatal developer error has occurred. Check the logs for further information.");
                default: {
                    ServiceClientBase.setState(this.client, 1);
                    // The resolution intent is read from extras under "pendingIntent"; with no
                    // extras the result carries null.
                    PendingIntent pendingIntent = this.extras != null
                            ? (PendingIntent) this.extras.getParcelable("pendingIntent")
                            : null;
                    onFailure(new ConnectionResult(this.statusCode, pendingIntent));
                    break;
                }
            }
        }
    }

    /**
     * Checked only for status 0; returning false makes the connection fail with code 8.
     */
    protected abstract boolean hasValidState();
}
