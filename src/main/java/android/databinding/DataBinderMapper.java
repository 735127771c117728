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
    final static int a = 16;

    public DataBinderMapper() {
    }

    public ViewDataBinding a(DataBindingComponent bindingComponent, View view, int layoutId) {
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
        return null;
    }

    ViewDataBinding a(DataBindingComponent bindingComponent,
            View[] view, int layoutId) {
        return null;
    }
}
