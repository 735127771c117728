/*
 * Maps Android layout resource ids and layout tags to data-binding objects, and binding-variable
 * ids to their names. getDataBinder switches on a layout id and hands the view and component to
 * that layout's binding class. getLayoutId turns a view tag back into a layout id through the
 * parallel arrays LAYOUT_NAMES and LAYOUT_IDS. convertBrIdToString reads a variable name by its
 * position in InnerBrLookup.sKeys. All three lookups return null or 0 rather than throwing when
 * nothing matches.
 */
package android.databinding;

import android.view.View;

import com.milanor.launchpad.databinding.AppCardBinding;
import com.milanor.launchpad.databinding.ClassItemBinding;
import com.milanor.launchpad.databinding.DiscussionBinding;
import com.milanor.launchpad.databinding.DriveFileBinding;
import com.milanor.launchpad.databinding.DriveFileListBinding;
import com.milanor.launchpad.databinding.FileAttachmentBinding;
import com.milanor.launchpad.databinding.FolderCardBinding;
import com.milanor.launchpad.databinding.FolderItemBinding;
import com.milanor.launchpad.databinding.HistoryActionMenuBinding;
import com.milanor.launchpad.databinding.LessonItemBinding;
import com.milanor.launchpad.databinding.LoginBinding;
import com.milanor.launchpad.databinding.MainScreenBinding;
import com.milanor.launchpad.databinding.MessageBinding;
import com.milanor.launchpad.databinding.MessageItemBinding;
import com.milanor.launchpad.databinding.PollAttachmentBinding;
import com.milanor.launchpad.databinding.PollEditItemBinding;
import com.milanor.launchpad.databinding.RootBinding;
import com.milanor.launchpad.databinding.SpecialAppCardBinding;
import com.milanor.launchpad.databinding.VideoAttachmentBinding;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Each of the 19 cases calls the static bind of one binding class with the same view and
     * component. Class names do not always echo the layout name: fragment_add_discussion gives
     * DiscussionBinding, fragment_login gives LoginBinding and fragment_messages gives
     * MessageBinding.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch(layoutId) {
        case com.milanor.ausd.android.R.layout.app_card:
            return AppCardBinding.bind(view, bindingComponent);
        case com.milanor.ausd.android.R.layout.class_item:
            return ClassItemBinding.bind(view, bindingComponent);
        case com.milanor.ausd.android.R.layout.drive_file:
            return DriveFileBinding.bind(view, bindingComponent);
        case com.milanor.ausd.android.R.layout.drive_file_list:
            return DriveFileListBinding.bind(view, bindingComponent);
        case com.milanor.ausd.android.R.layout.file_attachment:
            return FileAttachmentBinding.bind(view, bindingComponent);
        case com.milanor.ausd.android.R.layout.folder_card:
            return FolderCardBinding.bind(view, bindingComponent);
        case com.milanor.ausd.android.R.layout.folder_item:
            return FolderItemBinding.bind(view, bindingComponent);
        case com.milanor.ausd.android.R.layout.fragment_add_discussion:
            return DiscussionBinding.bind(view, bindingComponent);
        case com.milanor.ausd.android.R.layout.fragment_login:
            return LoginBinding.bind(view, bindingComponent);
        case com.milanor.ausd.android.R.layout.fragment_messages:
            return MessageBinding.bind(view, bindingComponent);
        case com.milanor.ausd.android.R.layout.history_action_menu:
            return HistoryActionMenuBinding.bind(view, bindingComponent);
        case com.milanor.ausd.android.R.layout.lesson_item:
            return LessonItemBinding.bind(view, bindingComponent);
        case com.milanor.ausd.android.R.layout.main_screen:
            return MainScreenBinding.bind(view, bindingComponent);
        case com.milanor.ausd.android.R.layout.message_item:
            return MessageItemBinding.bind(view, bindingComponent);
        case com.milanor.ausd.android.R.layout.poll_attachment:
            return PollAttachmentBinding.bind(view, bindingComponent);
        case com.milanor.ausd.android.R.layout.poll_edit_item:
            return PollEditItemBinding.bind(view, bindingComponent);
        case com.milanor.ausd.android.R.layout.root:
            return RootBinding.bind(view, bindingComponent);
        case com.milanor.ausd.android.R.layout.special_app_card:
            return SpecialAppCardBinding.bind(view, bindingComponent);
        case com.milanor.ausd.android.R.layout.video_attachment:
            return VideoAttachmentBinding.bind(view, bindingComponent);
        }
        // Any layout id without a case ends here, so callers get null and must check for it before
        // using the binding.
        return null;
    }

    /**
     * The overload for several root views returns null for every layout id.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] view, int layoutId) {
        return null;
    }

    /**
     * Example: the tag "layout/main_screen_0" passes the prefix check, and its last underscore
     * sits just before "0". The substring from index 7 is "main_screen", which is entry 12 of
     * LAYOUT_NAMES, so LAYOUT_IDS[12] (R.layout.main_screen) is returned.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // lastIndexOf is used because layout names contain underscores themselves, and only the
        // final one separates the suffix. "layout/" has no underscore, so when the prefix matches
        // the index is at least 7 and the substring below cannot throw.
        int index = tag.lastIndexOf('_');
        if (!tag.startsWith("layout/") || index < 0) {
            return 0;
        }
        String name = tag.substring("layout/".length(), index);
        for (int i = 0; i < LAYOUT_NAMES.length; i++) {
            if (LAYOUT_NAMES[i].equals(name)) {
                return LAYOUT_IDS[i];
            }
        }
        // Zero is returned for a null tag, a wrong prefix, a tag with no underscore, or a name not
        // in the table.
        return 0;
    }

    /**
     * Ids index straight into sKeys: id 0 gives "_all" and id 2 gives "appModel". Negative or
     * too-large ids give null instead of an ArrayIndexOutOfBoundsException.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Paired by position with LAYOUT_IDS. Adding or reordering a layout means changing both arrays
     * at the same index, and adding a case to getDataBinder.
     */
    private static final String[] LAYOUT_NAMES = {"app_card", "class_item", "drive_file", "drive_file_list",
            "file_attachment", "folder_card", "folder_item", "fragment_add_discussion", "fragment_login",
            "fragment_messages", "history_action_menu", "lesson_item", "main_screen", "message_item",
            "poll_attachment", "poll_edit_item", "root", "special_app_card", "video_attachment"};

    private static final int[] LAYOUT_IDS = {com.milanor.ausd.android.R.layout.app_card,
            com.milanor.ausd.android.R.layout.class_item, com.milanor.ausd.android.R.layout.drive_file,
            com.milanor.ausd.android.R.layout.drive_file_list, com.milanor.ausd.android.R.layout.file_attachment,
            com.milanor.ausd.android.R.layout.folder_card, com.milanor.ausd.android.R.layout.folder_item,
            com.milanor.ausd.android.R.layout.fragment_add_discussion, com.milanor.ausd.android.R.layout.fragment_login,
            com.milanor.ausd.android.R.layout.fragment_messages, com.milanor.ausd.android.R.layout.history_action_menu,
            com.milanor.ausd.android.R.layout.lesson_item, com.milanor.ausd.android.R.layout.main_screen,
            com.milanor.ausd.android.R.layout.message_item, com.milanor.ausd.android.R.layout.poll_attachment,
            com.milanor.ausd.android.R.layout.poll_edit_item, com.milanor.ausd.android.R.layout.root,
            com.milanor.ausd.android.R.layout.special_app_card, com.milanor.ausd.android.R.layout.video_attachment};

    /**
     * The position of each name in sKeys is its binding-variable id, so entries must not be
     * reordered.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{"_all", "accounts", "appModel", "deleteClickListener",
                "fileIconDrawable", "fileName", "fileInfo", "owner", "text", "actionType", "nameClickListener",
                "description", "displayName", "date", "moreIconClickListener", "editing", "moreClickListener",
                "authorClickListener", "editorActionListener", "loginEnabled", "headerClickListener",
                "replyClickHandler", "folder", "visible", "optionsVisible", "hasFile", "pollVisible",
                "videoVisible", "ssoAvailable", "icon", "body", "lessonVisible", "indentLevel", "loading",
                "lastModifiedText", "name", "option", "classOwner", "positiveButtonClickListener", "pollQuestion",
                "negativeButtonClickListener", "replyClickListener", "removeClickHandler", "pollImageClickListener",
                "videoActionClickListener", "replyCount", "positiveButtonVisible", "statusVisible",
                "footerVisible", "headerVisible", "negativeButtonVisible", "brandedApp", "badgeVisible", "sso",
                "title", "busy", "count", "attachmentIconClickListener", "videoClickListener",
                "videoThumbnailUrl", "viewModel"};
    }
}
