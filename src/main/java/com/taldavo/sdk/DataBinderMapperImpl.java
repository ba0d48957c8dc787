/*
 * Turns a layout resource id and its root view into the matching ViewDataBinding for twelve of the
 * SDK's layouts, and answers the reverse lookups that data binding needs. getDataBinder maps the
 * resource id through INTERNAL_LAYOUT_ID_LOOKUP to a small local constant, checks that the root
 * view's tag equals the exact string expected for that layout, and only then builds the binding.
 * getLayoutId goes the other way, from tag string to resource id, through InnerLayoutIdLookup,
 * while convertBrIdToString turns variable ids into names through InnerBrLookup. All three tables
 * are filled once in static initializers and only read afterwards, so adding or removing a layout
 * means changing INTERNAL_LAYOUT_ID_LOOKUP, the switch and InnerLayoutIdLookup together.
 * collectDependencies links this mapper to the base adapters mapper.
 */
package com.taldavo.sdk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.taldavo.sdk.databinding.ChatItemLabelBindingImpl;
import com.taldavo.sdk.databinding.ChatBubbleBindingImpl;
import com.taldavo.sdk.databinding.ChatItemBaseBindingImpl;
import com.taldavo.sdk.databinding.ChatItemBindingImpl;
import com.taldavo.sdk.databinding.ChatTimeBindingImpl;
import com.taldavo.sdk.databinding.TimedChatItemBinding;
import com.taldavo.sdk.databinding.VideoConsoleBindingImpl;
import com.taldavo.sdk.databinding.VisitConsoleBindingImpl;
import com.taldavo.sdk.databinding.VisitConsoleConnectionStatusBinding;
import com.taldavo.sdk.databinding.VisitConsoleControlBarBinding;
import com.taldavo.sdk.databinding.VisitConsoleDrawerBinding;
import com.taldavo.sdk.databinding.VisitConsoleSpinnerBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the SDK's layouts to their view bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local layout constants start at 1, not 0, because SparseIntArray.get returns 0 for a missing
     * key; 0 therefore means the layout is not handled here, and getDataBinder relies on that.
     */
    private static final int LAYOUT_AWSDKCHATVISITCONSOLE = 1;

    private static final int LAYOUT_AWSDKRECYCLERVIEWCHATITEMHEADER = 2;

    private static final int LAYOUT_AWSDKRECYCLERVIEWCHATITEMME = 3;

    private static final int LAYOUT_AWSDKRECYCLERVIEWCHATITEMMEPREVIOUS = 4;

    private static final int LAYOUT_AWSDKRECYCLERVIEWCHATITEMSYSTEM = 5;

    private static final int LAYOUT_AWSDKRECYCLERVIEWCHATITEMTHEM = 6;

    private static final int LAYOUT_AWSDKRECYCLERVIEWCHATITEMTHEMPREVIOUS = 7;

    private static final int LAYOUT_AWSDKVISITCONSOLE = 8;

    private static final int LAYOUT_AWSDKVISITCONSOLECONNECTIONSTATUS = 9;

    private static final int LAYOUT_AWSDKVISITCONSOLECONTROLBAR = 10;

    private static final int LAYOUT_AWSDKVISITCONSOLEDRAWER = 11;

    private static final int LAYOUT_AWSDKVISITCONSOLESPINNER = 12;

    /**
     * The capacity of 12 equals the number of put calls below; it is only an initial size, so more
     * entries would still fit.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

    static {
        // Keys are R.layout resource ids and values are the local constants above; a layout left
        // out of this table makes getDataBinder return null for it even if the switch has a case.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_chat_visit_console, LAYOUT_AWSDKCHATVISITCONSOLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_recycler_view_chat_item_header, LAYOUT_AWSDKRECYCLERVIEWCHATITEMHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_recycler_view_chat_item_me, LAYOUT_AWSDKRECYCLERVIEWCHATITEMME);
        INTERNAL_LAYOUT_ID_LOOKUP
                .put(R.layout.awsdk_recycler_view_chat_item_me_previous, LAYOUT_AWSDKRECYCLERVIEWCHATITEMMEPREVIOUS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_recycler_view_chat_item_system, LAYOUT_AWSDKRECYCLERVIEWCHATITEMSYSTEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_recycler_view_chat_item_them, LAYOUT_AWSDKRECYCLERVIEWCHATITEMTHEM);
        INTERNAL_LAYOUT_ID_LOOKUP
                .put(R.layout.awsdk_recycler_view_chat_item_them_previous, LAYOUT_AWSDKRECYCLERVIEWCHATITEMTHEMPREVIOUS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_visit_console, LAYOUT_AWSDKVISITCONSOLE);
        INTERNAL_LAYOUT_ID_LOOKUP
                .put(R.layout.awsdk_visit_console_connection_status, LAYOUT_AWSDKVISITCONSOLECONNECTIONSTATUS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_visit_console_control_bar, LAYOUT_AWSDKVISITCONSOLECONTROLBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_visit_console_drawer, LAYOUT_AWSDKVISITCONSOLEDRAWER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.awsdk_visit_console_spinner, LAYOUT_AWSDKVISITCONSOLESPINNER);
    }

    /**
     * Example: R.layout.awsdk_visit_console looks up to 8, so the tag must be exactly
     * "layout/awsdk_visit_console_0" and a VideoConsoleBindingImpl is returned. Any other tag for
     * a known layout throws IllegalArgumentException, while an id that is not in the table looks
     * up to 0 and returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A value of 0 from the lookup means an unknown layout, so the tag check and the switch
        // are skipped.
        if (localizedLayoutId > 0) {
            // The tag is checked only for known layouts; for those, a view with no tag fails here
            // with a RuntimeException before any case is tried.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_AWSDKCHATVISITCONSOLE: {
                    // Calling equals on the literal compares the strings exactly, including the
                    // "_0" suffix, so a tag that differs in any character falls through to the
                    // throw below.
                    if ("layout/awsdk_chat_visit_console_0".equals(tag)) {
                        return new VisitConsoleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for awsdk_chat_visit_console is invalid. Received: " + tag);
                }
                case LAYOUT_AWSDKRECYCLERVIEWCHATITEMHEADER: {
                    if ("layout/awsdk_recycler_view_chat_item_header_0".equals(tag)) {
                        return new ChatItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for awsdk_recycler_view_chat_item_header is invalid. Received: " + tag);
                }
                case LAYOUT_AWSDKRECYCLERVIEWCHATITEMME: {
                    if ("layout/awsdk_recycler_view_chat_item_me_0".equals(tag)) {
                        return new ChatTimeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for awsdk_recycler_view_chat_item_me is invalid. Received: " + tag);
                }
                case LAYOUT_AWSDKRECYCLERVIEWCHATITEMMEPREVIOUS: {
                    if ("layout/awsdk_recycler_view_chat_item_me_previous_0".equals(tag)) {
                        return new ChatBubbleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for awsdk_recycler_view_chat_item_me_previous is invalid. Received: " + tag);
                }
                case LAYOUT_AWSDKRECYCLERVIEWCHATITEMSYSTEM: {
                    if ("layout/awsdk_recycler_view_chat_item_system_0".equals(tag)) {
                        return new ChatItemLabelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for awsdk_recycler_view_chat_item_system is invalid. Received: " + tag);
                }
                case LAYOUT_AWSDKRECYCLERVIEWCHATITEMTHEM: {
                    if ("layout/awsdk_recycler_view_chat_item_them_0".equals(tag)) {
                        return new TimedChatItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for awsdk_recycler_view_chat_item_them is invalid. Received: " + tag);
                }
                case LAYOUT_AWSDKRECYCLERVIEWCHATITEMTHEMPREVIOUS: {
                    if ("layout/awsdk_recycler_view_chat_item_them_previous_0".equals(tag)) {
                        return new ChatItemBaseBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for awsdk_recycler_view_chat_item_them_previous is invalid. Received: " + tag);
                }
                case LAYOUT_AWSDKVISITCONSOLE: {
                    if ("layout/awsdk_visit_console_0".equals(tag)) {
                        return new VideoConsoleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for awsdk_visit_console is invalid. Received: " + tag);
                }
                case LAYOUT_AWSDKVISITCONSOLECONNECTIONSTATUS: {
                    if ("layout/awsdk_visit_console_connection_status_0".equals(tag)) {
                        return new VisitConsoleConnectionStatusBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for awsdk_visit_console_connection_status is invalid. Received: " + tag);
                }
                case LAYOUT_AWSDKVISITCONSOLECONTROLBAR: {
                    if ("layout/awsdk_visit_console_control_bar_0".equals(tag)) {
                        return new VisitConsoleControlBarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for awsdk_visit_console_control_bar is invalid. Received: " + tag);
                }
                case LAYOUT_AWSDKVISITCONSOLEDRAWER: {
                    if ("layout/awsdk_visit_console_drawer_0".equals(tag)) {
                        return new VisitConsoleDrawerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for awsdk_visit_console_drawer is invalid. Received: " + tag);
                }
                case LAYOUT_AWSDKVISITCONSOLESPINNER: {
                    if ("layout/awsdk_visit_console_spinner_0".equals(tag)) {
                        return new VisitConsoleSpinnerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for awsdk_visit_console_spinner is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller that this mapper does not bind the given layout.
        return null;
    }

    /**
     * Given a null or empty array, it returns null. For a known layout, the first view in the
     * array must have a tag, or a RuntimeException is thrown. Every path that does not throw ends
     * in null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // This guard runs before views[0] is read, so an empty array cannot cause an index error.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Each call builds a new one-element list holding a new instance of the base adapters mapper,
     * so callers may change the list freely.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * SparseArray.get returns null for an id that has no entry. Example: 3 gives "viewModel",
     * while 7 gives null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Both a null tag and a tag missing from InnerLayoutIdLookup give 0. Example:
     * "layout/awsdk_visit_console_drawer_0" gives R.layout.awsdk_visit_console_drawer.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The explicit null check is needed because unboxing a missing Integer would throw a
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Maps variable ids 0 to 3 to their names, with id 0 holding "_all". The table is static and
     * package-visible, and the private constructor means the class is never instantiated.
     */
    public static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(4);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "chatItem");
            sKeys.put(2, "connectingData");
            sKeys.put(3, "viewModel");
        }

        private InnerBrLookup() {
        }
    }

    /**
     * Keyed by the same tag strings that getDataBinder compares against. A key here that differs
     * from the string in the switch would make getLayoutId and getDataBinder disagree about the
     * same layout.
     */
    public static class InnerLayoutIdLookup {
        /**
         * The capacity of 12 equals the number of entries added in the static block below.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

        static {
            sKeys.put("layout/awsdk_chat_visit_console_0", R.layout.awsdk_chat_visit_console);
            sKeys.put("layout/awsdk_recycler_view_chat_item_header_0", R.layout.awsdk_recycler_view_chat_item_header);
            sKeys.put("layout/awsdk_recycler_view_chat_item_me_0", R.layout.awsdk_recycler_view_chat_item_me);
            sKeys.put("layout/awsdk_recycler_view_chat_item_me_previous_0", R.layout.awsdk_recycler_view_chat_item_me_previous);
            sKeys.put("layout/awsdk_recycler_view_chat_item_system_0", R.layout.awsdk_recycler_view_chat_item_system);
            sKeys.put("layout/awsdk_recycler_view_chat_item_them_0", R.layout.awsdk_recycler_view_chat_item_them);
            sKeys.put("layout/awsdk_recycler_view_chat_item_them_previous_0", R.layout.awsdk_recycler_view_chat_item_them_previous);
            sKeys.put("layout/awsdk_visit_console_0", R.layout.awsdk_visit_console);
            sKeys.put("layout/awsdk_visit_console_connection_status_0", R.layout.awsdk_visit_console_connection_status);
            sKeys.put("layout/awsdk_visit_console_control_bar_0", R.layout.awsdk_visit_console_control_bar);
            sKeys.put("layout/awsdk_visit_console_drawer_0", R.layout.awsdk_visit_console_drawer);
            sKeys.put("layout/awsdk_visit_console_spinner_0", R.layout.awsdk_visit_console_spinner);
        }

        private InnerLayoutIdLookup() {
        }
    }
}
