package textwatchers;

/**
 * The view tag under which a binding keeps the text watcher it added.
 */
public final class TextWatcherKeys {
    public static final int textWatcher = com.obleto.clh.view.R.id.textWatcher;

    private TextWatcherKeys() {
    }
}
