/*
 * Deferred menu commands for the main activity, selected by kind. Kinds 0 through 7 have their own
 * branch, and any other value takes the default. Most branches forward to a single activity method
 * and return Unit. Kind 6 checks the app's internal files directory to decide between offering a
 * download and offering removal. Kind 7 and the default both open the composer but pass different
 * flag and integer arguments.
 */
package app.jalnelor.ui;

import dev.jalnelor.MainActivity;

import java.io.File;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class MainMenuAction implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public MainMenuAction(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    activity.showOverflowMenu();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    activity.navigateTo("settings");
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    // The banner's action is another MenuActionTask with kind 2, bound to the same
                    // activity.
                    MainActivity.showBanner(activity, "Model report ready", null, null, new MenuActionTask(activity, 2), 12);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    activity.testModelWithNotes();
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    activity.refresh(true);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    activity.openDocumentPicker();
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    int flag = MainActivity.FLAG_VALUE;
                    Intrinsics.checkNotNullParameter(activity, "context");
                    // Whether minilm.onnx exists in the internal files directory decides the flow.
                    // When it is missing, a confirmation dialog is shown; when it is present, an
                    // options list offers a single removal entry.
                    if (!new File(activity.getFilesDir(), "minilm.onnx").exists()) {
                        DialogBuilder builder = activity.buildDialog("Download MiniLM?");
                        builder.params.message = "Downloads public weights. Your notes stay on your phone.";
                        builder.setNegativeButton(null);
                        // The positive button is wired to DialogClickListener kind 0. The dialog
                        // only appears once presentBuiltDialog receives the finished builder.
                        builder.setPositiveButton("Download", new DialogClickListener(activity, 0));
                        activity.presentBuiltDialog(builder);
                    } else {
                        // The chosen option is handled by ActionHandler kind 5, bound to this
                        // activity.
                        activity.showOptions("MiniLM", CollectionsKt.listOf("Remove downloaded encoder"), new ActionHandler(activity, 5));
                    }
                    return Unit.INSTANCE;
                }
            case 7:
                // Kind 7 opens the composer with false, while every unlisted kind, including
                // negative values, opens it with true.
                MainActivity.showComposer(activity, false, null, 3);
                return Unit.INSTANCE;
            default:
                MainActivity.showComposer(activity, true, null, 2);
                return Unit.INSTANCE;
        }
    }
}
