/*
 * Shows one editable row per extra field in a vertical LinearLayout and sends the entered values
 * on through ExtraFieldsPresenter. Each row and its EditText take the field's list index as their
 * view id, so the text watcher and the error methods can map between a row and its list entry.
 * onAttach stores the host activity as callback, and onCreate reads the title, creates the
 * presenter and exchanges values with that callback, which onDestroy later restores. Tapping send
 * validates, saves, marks the fragment submitted, hides the keyboard and posts ShowThanksRunnable.
 */
package bugreport.extrafields;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.obdaro.ObdaRoManager;
import com.instabug.bug.model.b;

import com.instabug.bug.R;
import com.instabug.library.Instabug;
import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.util.AttrResolver;
import com.instabug.library.util.DrawableUtils;
import com.instabug.library.util.KeyboardUtils;
import com.instabug.library.util.LocaleUtils;
import com.instabug.library.util.SimpleTextWatcher;

import java.lang.ref.WeakReference;
import java.util.List;

public class ExtraFieldsFragment extends InstabugBaseFragment<ExtraFieldsPresenter> implements ExtraFieldsView {
    /**
     * Set in onAttach only when the host activity implements com.instabug.bug.view.b; otherwise it
     * stays null, and every use here checks for null first.
     */
    public com.instabug.bug.view.b callback;
    /**
     * Time of the last accepted menu click, from SystemClock.elapsedRealtime(), used for the 1000
     * ms debounce in onOptionsItemSelected.
     */
    public long lastClickTime;
    /**
     * Set once submit passes validation; after that every menu click returns false.
     */
    public boolean submitted;
    public String title;
    /**
     * Holds the value of callback.B() taken in onCreate and handed back to callback.f in
     * onDestroy.
     */
    public String description;

    /**
     * Index i in this list matches the id of row i and of its EditText.
     */
    public List<b> extraFields;

    /**
     * The title goes into the arguments Bundle, which survives fragment recreation; onCreate reads
     * it back under the same "title" key.
     */
    public static ExtraFieldsFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);

        ExtraFieldsFragment fragment = new ExtraFieldsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayout() {
        return R.layout.ib_bug_lyt_extra_fields;
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        populateFields();
    }

    public final void populateFields() {
        extraFields = presenter.getFields();
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        LinearLayout itemEditText;

        for (int i = 0; i < extraFields.size(); i++) {

            // Inflated with attachToRoot false so the row takes its layout params from
            // linearLayout, then added explicitly below.
            itemEditText = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.ib_bug_item_edittext, linearLayout, false);
            // The row and its EditText both get id i, which showInvalidField, resetFieldError and
            // the text watcher rely on to find field i.
            itemEditText.setId(i);

            ExtraFieldViewHolder viewHolder = new ExtraFieldViewHolder(itemEditText);

            // When e() is true, " *" is appended to the hint, e.g. a() of "Email" gives the hint
            // "Email *".
            viewHolder.getEditText().setHint(extraFields.get(i).e() ? extraFields.get(i).a() + " *" : extraFields.get(i).a());
            viewHolder.getEditText().setText(extraFields.get(i).d());
            viewHolder.getEditText().setId(i);
            // Added after setText, so filling in the existing value does not fire the watcher or
            // write back to the field.
            viewHolder.getEditText().addTextChangedListener(new ExtraFieldTextWatcher(viewHolder.getEditText()));
            viewHolder.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
            linearLayout.addView(itemEditText);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onCreate, so the callback is already set when onCreate uses it.
        if (getActivity() instanceof com.instabug.bug.view.b) {
            try {
                this.callback = (com.instabug.bug.view.b) getActivity();
            } catch (Exception e) {
                throw new RuntimeException("Must implement BugReportingActivityCallback");
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);

        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // Requires arguments; newInstance always sets them.
        title = getArguments().getString("title");
        presenter = new ExtraFieldsPresenter(this);

        // Keeps callback.B() in description before callback.f(title) is called; onDestroy calls
        // x() and then f(description) to hand the stored value back.
        if (callback != null) {
            description = callback.B();
            callback.f(title);
            callback.z();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ib_menu_extended_reporting, menu);

        MenuItem instabug_bugreporting_send = menu.findItem(R.id.instabug_bugreporting_send);
        MenuItem instabug_bugreporting_next = menu.findItem(R.id.instabug_bugreporting_next);

        // The shared menu has both a next and a send item; this screen is the last step, so only
        // send shows.
        if (instabug_bugreporting_next != null) {
            instabug_bugreporting_next.setVisible(false);
        }
        if (instabug_bugreporting_send != null) {
            instabug_bugreporting_send.setVisible(true);
        }

        // In a right-to-left locale the send icon is turned 180 degrees so it points the other
        // way.
        if (LocaleUtils.isRTL(Instabug.getLocale(getContext()))) {
            menu.findItem(R.id.instabug_bugreporting_send).setIcon(DrawableUtils.getRotateDrawable(menu.findItem(R.id.instabug_bugreporting_send).getIcon(), 180));
        }
    }


    @Override
    public void onDestroy() {
        if (callback != null) {
            callback.x();
            callback.f(description);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (submitted) {
            return false;
        }
        // Debounce: with a click accepted at 5000 ms, a second at 5600 ms gives 600 < 1000 and is
        // ignored; ignored clicks do not update lastClickTime.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
            return false;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // Send consumes the event; home triggers back navigation but still falls through to return
        // false.
        if (item.getItemId() == R.id.instabug_bugreporting_send) {
            submit();
            return true;
        } else if (item.getItemId() == android.R.id.home && getActivity() != null) {
            getActivity().onBackPressed();
        }

        return false;
    }


    /***
     * <p>
     * hiding the keyboard and showing the thanks dialog after a short delay
     * </p>
     */

    public void hideKeyboardAndShowThanks() {
        KeyboardUtils.hide(getActivity());

        // A Handler built without a Looper uses the calling thread's Looper, here the UI thread of
        // the menu callback.
        final Handler handler = new Handler();
        handler.postDelayed(new ShowThanksRunnable(this), 200L);
    }

    public void submit() {
        // Validation must pass before anything is saved; on failure the presenter has already
        // marked the bad field.
        if (!presenter.validateFields()) {
            return;
        }
        presenter.saveFields(extraFields);
        // Set before the async state build and the delayed dialog, so repeated send taps during
        // that time are ignored.
        submitted = true;
        ObdaRoManager.getInstance().buildStateAsync(getContext());
        hideKeyboardAndShowThanks();

    }

    @Override
    public void showInvalidField(int position) {
        b field = extraFields.get(position);
        // The error text is the invalid_extra_field string formatted with the field's a() value.
        String errorMessage = getString(R.string.instabug_err_invalid_extra_field, field.a());
        // Looks up the view whose id equals position, the id populateFields gave row position.
        ExtraFieldViewHolder viewHolder = new ExtraFieldViewHolder(findViewById(position));
        viewHolder.getEditText().requestFocus();
        viewHolder.showError(errorMessage);
    }

    @Override
    public void resetFieldError(int position) {
        ExtraFieldViewHolder viewHolder = new ExtraFieldViewHolder(findViewById(position));
        viewHolder.clearError();
    }

    /**
     * Copies each edit into the field at the EditText's id; the EditText is held weakly, and edits
     * are dropped once it has been collected.
     */
    private class ExtraFieldTextWatcher extends SimpleTextWatcher {

        public WeakReference<EditText> editTextRef;

        public ExtraFieldTextWatcher(EditText editText) {
            editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            EditText dummyEditText = editTextRef.get();
            if (dummyEditText != null) {
                extraFields.get(dummyEditText.getId()).a(s.toString());
            }
        }
    }

    /**
     * Wraps one inflated row only to find its child views; it is not bound through a RecyclerView
     * adapter.
     */
    class ExtraFieldViewHolder extends RecyclerView.ViewHolder {
        public EditText editText;
        public TextView errorView;
        public View separator;

        public ExtraFieldViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof LinearLayout) {
                LinearLayout parent = (LinearLayout) itemView;
                View child;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    child = parent.getChildAt(i);
                    // EditText is a subclass of TextView, so it must be tested first or the input
                    // would be taken as the error view.
                    if (child instanceof EditText) {
                        editText = (EditText) child;
                    } else if (child instanceof TextView) {
                        errorView = (TextView) child;
                    } else {
                        // Any other child is taken as the separator line; if there are several,
                        // the last one wins.
                        separator = child;
                    }
                }
            }
        }

        public EditText getEditText() {
            return editText;
        }

        public void clearError() {
            errorView.setText(null);
            // The separator goes back to the theme's separator color resolved from the attribute.
            separator.setBackgroundColor(AttrResolver.resolveAttributeColor(getContext(), R.attr.instabug_seperator_color));
        }

        public void showError(String errorMessage) {
            errorView.setText(errorMessage);
            // The separator turns the error color to mark the invalid row.
            separator.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.instabug_extrafield_error));
        }
    }

}
