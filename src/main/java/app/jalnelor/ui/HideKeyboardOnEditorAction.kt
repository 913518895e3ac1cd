/*
 * Hides the soft keyboard for the given input when an editor action fires. It returns true, which
 * marks the action as handled.
 */
package app.jalnelor.ui

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import dev.jalnelor.MainActivity

class HideKeyboardOnEditorAction(val activity: MainActivity, val input: EditText, val mode: Int) : TextView.OnEditorActionListener {
    /**
     * Both modes behave the same: they ignore actionId and the event and always hide the keyboard.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean = when (mode) {
        0 -> { (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(input.windowToken,0); true }
        else -> { (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(input.windowToken,0); true }
    }
}
