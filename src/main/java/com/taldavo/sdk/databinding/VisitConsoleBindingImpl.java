/*
 * Drives the visit console views from a VideoVisitViewModel. setModel and four LiveData observers
 * set bits in a shared dirty word: 0x10 for the model, 0x1 for the console state, 0x2 for the
 * header info, 0x4 for the countdown, 0x8 for the chat input and 0x20 for a full rebind.
 * executeBindings reads and clears that word, re-reads only the LiveData whose bit is set (or
 * every LiveData on a model or full-rebind bit), re-registers their observers, then applies the
 * values to the views. Text typed in the message input flows back into the model's chatInput
 * through a text watcher, and the end-visit and send buttons forward clicks to the model.
 */
package com.taldavo.sdk.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.sdk.BindingVariables;
import com.taldavo.sdk.R;
import com.taldavo.sdk.callback.click.ViewClickListener;
import com.taldavo.sdk.internal.conference.viewmodel.VideoVisitViewModel;
import com.taldavo.sdk.internal.visit.state.VisitHeaderInfo;
import com.taldavo.sdk.internal.visit.status.TimerData;
import com.taldavo.sdk.internal.visitconsole.options.ValueOptions;
import com.taldavo.sdk.internal.visitconsole.view.TextViewHelper;
import com.taldavo.sdk.internal.visitconsole.view.ViewAccessibilityHelper;
import androidx.databinding.adapters.TextViewBindingAdapter;
import textwatchers.TextWatcherAdapter;
import textwatchers.TextWatcherKeys;

public class VisitConsoleBindingImpl extends VisitConsoleBinding implements ViewClickListener.ClickHandler {

    private static final IncludedLayouts bindingComponent = null;
    /**
     * Four views are located by id into slots 8 to 11 of the twelve-slot array from mapBindings;
     * the constructor casts them to the button bar, title, chat list and input bar.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();

    static {
        viewIdToIndex.put(R.id.awsdk_visit_button_bar, 8);
        viewIdToIndex.put(R.id.awsdk_visit_title, 9);
        viewIdToIndex.put(R.id.awsdk_visit_chat_console_chatItems, 10);
        viewIdToIndex.put(R.id.awsdk_visit_chat_console_input, 11);
    }

    /**
     * Icon name applied on the previous header rebind; executeBindings hands it to the image
     * loader together with the new name, and only afterwards overwrites it.
     */
    private String lastIconName;

    /**
     * Created lazily on the first rebind that has a model and reused afterwards; bindModel points
     * it at the current model.
     */
    private ModelClickListener modelClickListener;
    /**
     * Reverse half of the two-way binding on the message input: it copies the EditText text into
     * model.chatInput. When there is no model, or the model's chatInput is null, the typed text is
     * dropped.
     */
    private InverseBindingListener inputChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = messageInput.getText().toString();
            final VideoVisitViewModel model = VisitConsoleBindingImpl.this.model;
            if (model != null) {
                final MutableLiveData<String> chatInput = model.chatInput;
                if (chatInput != null) {
                    chatInput.setValue(value);
                }
            }
        }
    };
    /**
     * Click listener for the send button, built in the constructor with this object as handler and
     * id 1, and attached during a full rebind.
     */
    private final View.OnClickListener sendClickListener;
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 0x20. Every section mask
     * contains 0x20, so the first executeBindings runs all of them.
     */
    private long dirtyFlags = -1;

    public VisitConsoleBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, VisitConsoleBindingImpl.bindingComponent, viewIdToIndex));
    }

    private VisitConsoleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // Local field count 4 reserves observer slots 0 to 3 for the state, header, countdown and
        // chat input LiveData that executeBindings registers. The views taken from slots 0 to 7
        // have their tags reset below.
        super(bindingComponent, root, 4, (AppCompatButton) objects[2], (ConstraintLayout) objects[0], (View) objects[8],
              (RecyclerView) objects[10], (EditText) objects[6], (LinearLayout) objects[11], (ImageView) objects[3], (TextView) objects[4],
              (TextView) objects[5], (ImageButton) objects[7], (TextView) objects[1], (TextView) objects[9]);
        endVisitButton.setTag(null);
        rootLayout.setTag(null);
        messageInput.setTag(null);
        iconView.setTag(null);
        nameView.setTag(null);
        detailView.setTag(null);
        sendButton.setTag(null);
        statusView.setTag(null);
        setRootTag(root);

        sendClickListener = new ViewClickListener(this, 1);

        invalidateAll();
    }

    @Override
    public void setModel(VideoVisitViewModel model) {
        this.model = model;
        synchronized (this) {
            // Bit 0x10 falls inside masks 0x30 through 0x38, so every section reruns, re-fetches
            // its LiveData from the new model and moves its observer registration over.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingVariables.model);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when a LiveData registered by updateLiveDataRegistration changes; localFieldId is
        // the slot passed at registration, so these cases must match slots 0 to 3 in
        // executeBindings. Returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onStateChanged((LiveData<ValueOptions>) object, fieldId);
            case 1:
                return onHeaderChanged((LiveData<VisitHeaderInfo>) object, fieldId);
            case 2:
                return onStatusChanged((LiveData<TimerData>) object, fieldId);
            case 3:
                return onInputChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onStateChanged(LiveData<ValueOptions> visitConsoleStateOptionsLiveData, int fieldId) {
        // Only the whole-value field id counts; any other id leaves the flags alone and returns
        // false, so no rebind is requested. The three handlers below follow the same pattern with
        // bits 2, 4 and 8.
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onHeaderChanged(LiveData<VisitHeaderInfo> visitHeaderInfoLiveData, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onStatusChanged(LiveData<TimerData> timerDataLiveData, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onInputChanged(MutableLiveData<String> chatInputLiveData, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean variableSet = true;
        // Only the model variable id is accepted; any other id returns false and changes nothing.
        if (BindingVariables.model == variableId) {
            setModel((VideoVisitViewModel) object);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        // Example: the countdown LiveData emits and onStatusChanged sets 0x4. Here dirtyFlags is
        // then 0x4, so only masks 0x3f and 0x34 match. The status text, color and visibility
        // update, while the header, the end-visit button and the input are untouched.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        int statusViewTextColor = 0;
        String inputMessage = null;
        boolean endVisitEnabled = false;
        boolean endVisitVisible = false;
        int statusVisibility = 0;
        boolean statusExpiringSoon = false;
        boolean statusVisible = false;
        String headerIconName = null;
        String headerName = null;
        String headerDetail = null;
        int endVisitVisibility = 0;
        boolean headerNameHasValue = false;
        boolean headerDetailHasValue = false;
        String statusText = null;
        ValueOptions stateValues = null;
        ModelClickListener endClickListener = null;
        int endTitleValue = 0;

        VideoVisitViewModel model = this.model;

        if ((dirtyFlags & 0x3fL) != 0) {

            // Runs on a new model or a full rebind. With a null model endClickListener stays null,
            // so the end-visit button's listener is cleared below.
            if ((dirtyFlags & 0x30L) != 0) {
                if (model != null) {
                    if (modelClickListener == null) {
                        modelClickListener = new ModelClickListener();
                    }
                    endClickListener = modelClickListener.bindModel(model);
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                LiveData<ValueOptions> visitConsoleStateOptionsLiveData = null;
                if (model != null) {
                    visitConsoleStateOptionsLiveData = model.getConferenceState();
                }
                // Registering under slot 0 moves the observer from any earlier LiveData to this
                // one; passing null just drops the registration.
                updateLiveDataRegistration(0, visitConsoleStateOptionsLiveData);

                stateValues = visitConsoleStateOptionsLiveData != null ? visitConsoleStateOptionsLiveData.getValue() : null;

                // With no state value the button is GONE and disabled, and title value 0 is passed
                // to TextViewHelper.
                if (stateValues != null) {
                    endVisitVisible = stateValues.isVisible();
                    endTitleValue = stateValues.getValue();
                    endVisitEnabled = stateValues.isEnabled();
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if (endVisitVisible) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                endVisitVisibility = endVisitVisible ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x32L) != 0) {

                LiveData<VisitHeaderInfo> visitHeaderInfoLiveData = null;
                if (model != null) {
                    visitHeaderInfoLiveData = model.getVisitInfo();
                }
                updateLiveDataRegistration(1, visitHeaderInfoLiveData);

                VisitHeaderInfo headerInfoValue = visitHeaderInfoLiveData != null ? visitHeaderInfoLiveData.getValue() : null;

                if (headerInfoValue != null) {
                    headerIconName = headerInfoValue.getIconName();
                    headerDetail = headerInfoValue.getDetail();
                    headerName = headerInfoValue.getName();
                }

                // These flags are true when the value is null, and the setText calls below then
                // show an empty string. Example: name "A" with a null detail shows "A" and an
                // empty detail line.
                headerDetailHasValue = headerDetail == null;
                headerNameHasValue = headerName == null;

                if ((dirtyFlags & 0x32L) != 0) {
                    if (headerDetailHasValue) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                if ((dirtyFlags & 0x32L) != 0) {
                    if (headerNameHasValue) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }

            }

            if ((dirtyFlags & 0x34L) != 0) {

                LiveData<TimerData> timerDataLiveData = null;
                if (model != null) {
                    timerDataLiveData = model.getCountdownState();
                }
                updateLiveDataRegistration(2, timerDataLiveData);

                TimerData timerDataValue = timerDataLiveData != null ? timerDataLiveData.getValue() : null;

                if (timerDataValue != null) {
                    statusText = timerDataValue.getTimeRemaining();
                    statusExpiringSoon = timerDataValue.isExpiringSoon();
                    statusVisible = timerDataValue.isVisible();
                }

                if ((dirtyFlags & 0x34L) != 0) {
                    if (statusExpiringSoon) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x34L) != 0) {
                    if (statusVisible) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                // Expiring soon turns the status text red, otherwise white; with no timer value
                // the text is null, white and GONE.
                if (statusExpiringSoon) {
                    statusViewTextColor = getColorFromResource(statusView, R.color.awsdk_color_red);
                } else {
                    statusViewTextColor = getColorFromResource(statusView, R.color.awsdk_color_white);
                }
                statusVisibility = statusVisible ? View.VISIBLE : View.GONE;

            }

            if ((dirtyFlags & 0x38L) != 0) {

                // chatInput is read as a field rather than through a getter; it is the same
                // LiveData that inputChangeListener writes to, so this section reruns whenever
                // typing changes its value.
                MutableLiveData<String> chatInputLiveData = null;
                if (model != null) {
                    chatInputLiveData = model.chatInput;
                }
                updateLiveDataRegistration(3, chatInputLiveData);

                if (chatInputLiveData != null) {
                    inputMessage = chatInputLiveData.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewHelper.setTextFromResource(endVisitButton, endTitleValue);
            endVisitButton.setEnabled(endVisitEnabled);
            endVisitButton.setVisibility(endVisitVisibility);

        }
        if ((dirtyFlags & 0x30L) != 0) {

            this.endVisitButton.setOnClickListener(endClickListener);
        }
        // Bit 0x20 is set only by invalidateAll, so this setup (accessibility description, text
        // watcher and send listener) reruns only on a full rebind, not on a model change.
        if ((dirtyFlags & 0x20L) != 0) {
            String localizedDescValue = endVisitButton.getResources().getString(R.string.awsdk_end_visit_wcag);
            ViewAccessibilityHelper.bindActivationAndDescription(endVisitButton, localizedDescValue, null);

            // Swap the text watcher stored in the view tag for one that reports input changes
            InverseBindingListener watcherListener = inputChangeListener;
            TextWatcherAdapter newWatcher = watcherListener == null ? null : new TextWatcherAdapter(watcherListener);
            int textWatcherKey = TextWatcherKeys.textWatcher;
            // The view tag remembers the watcher installed last time. Removing that watcher before
            // adding the new one keeps repeated full rebinds from stacking watchers that would
            // each write to chatInput on every edit.
            Object previousTag = messageInput.getTag(com.obleto.clh.view.R.id.textWatcher);
            messageInput.setTag(com.obleto.clh.view.R.id.textWatcher, newWatcher);
            TextWatcher oldWatcher = (TextWatcher) previousTag;
            if (oldWatcher != null) {
                messageInput.removeTextChangedListener(oldWatcher);
            }
            if (newWatcher != null) {
                messageInput.addTextChangedListener(newWatcher);
            }
            sendButton.setOnClickListener(sendClickListener);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // TextViewBindingAdapter.setText leaves the EditText alone when its text already
            // equals inputMessage, so the user's own typing echoed back from chatInput does not
            // rewrite the field.
            TextViewBindingAdapter.setText(messageInput, inputMessage);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // lastIconName still holds the previous icon here, because it is updated only at the
            // end of this method.
            com.taldavo.sdk.internal.visitconsole.view.ImageLoader.loadImage(iconView, lastIconName, headerIconName);
            TextViewBindingAdapter.setText(nameView, headerNameHasValue ? "" : headerName);
            TextViewBindingAdapter.setText(detailView, headerDetailHasValue ? "" : headerDetail);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(statusView, statusText);
            statusView.setTextColor(statusViewTextColor);
            statusView.setVisibility(statusVisibility);
        }
        // Recorded after loadImage so that the next header rebind passes this name as the previous
        // one.
        if ((dirtyFlags & 0x32L) != 0) {

            lastIconName = headerIconName;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * ClickHandler callback that forwards to the model's sendChatMessage and does nothing when no
     * model is bound; sendClickListener is created with this object as its handler.
     */
    @Override
    public final void onEndVisitClick(int id, View view) {
        VideoVisitViewModel viewModel = model;
        if (viewModel != null) {

            viewModel.sendChatMessage();
        }
    }

    /**
     * Assigns rather than ORs, replacing any pending bits with 0x20; because every section mask
     * includes 0x20, no pending update is lost.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        super.requestRebind();
    }

    /**
     * Reusable click listener for the end-visit button that passes the tapped view to the bound
     * model's onEndVisitTapped.
     */
    public static class ModelClickListener implements View.OnClickListener {
        private VideoVisitViewModel model;
        @Override
        public void onClick(android.view.View arg0) {
            model.onEndVisitTapped(arg0);
        }

        /**
         * Returns null for a null model, so the end-visit button gets no listener instead of one
         * bound to no model.
         */
        public ModelClickListener bindModel(VideoVisitViewModel value) {
            this.model = value;
            return (value == null) ? null : this;
        }
    }

}
