/*
 * Receives a secret as a char array and starts a BackupExportTask through
 * MainActivity.startSaving, passing on the reveal flag and mode given at construction.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SecretCallback implements Function1 {
    
    public final MainActivity activity;
    public final boolean reveal;
    public final int mode;

    public SecretCallback(MainActivity activity, boolean reveal, int mode) {
        this.activity = activity;
        this.reveal = reveal;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        char[] secret = (char[]) obj;
        int i = MainActivity.FLAG_VALUE;
        Intrinsics.checkNotNullParameter(secret, "secret");

        boolean reveal = this.reveal;
        int mode = this.mode;
        
        // The task gets the same array reference, not a copy, so clearing the array on either side
        // affects both.
        MainActivity.startSaving(
                this.activity, 
                "Backup ready", 
                null, 
                null, 
                new BackupExportTask(this.activity, reveal, secret, mode), 
                12
        );
        return Unit.INSTANCE;
    }
}
