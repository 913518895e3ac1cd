package V;

import java.util.concurrent.Executor;

/** Stand-in for the profile installer's direct executor under its obfuscated name: runs each task at once. */
public final class c_2 implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
