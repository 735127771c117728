package com.milanor.launchpad.ui.fragments.classes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.webkit.URLUtil;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.activity.FileWebViewActivity;
import com.milanor.launchpad.activity.WebViewActivity;
import com.milanor.launchpad.activity.classes.PollActivity;
import com.milanor.launchpad.adapter.MessagesAdapter;
import com.milanor.launchpad.callback.OnMessageInteractionCallback;
import com.milanor.launchpad.http.CountingInputStream;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.FileAttachmentParser;
import com.milanor.launchpad.http.parser.MessageSendParser;
import com.milanor.launchpad.http.parser.MessagesParser;
import com.milanor.launchpad.http.parser.VideoAttachmentParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.http.upload.UploadRequest;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.FileAttachment;
import com.milanor.launchpad.model.classes.Message;
import com.milanor.launchpad.model.classes.MessageSendResponse;
import com.milanor.launchpad.model.classes.MessagesResponse;
import com.milanor.launchpad.model.classes.Poll;
import com.milanor.launchpad.model.classes.VideoAttachment;
import com.milanor.launchpad.model.events.FileAttachedEvent;
import com.milanor.launchpad.model.events.MessageDeleteEvent;
import com.milanor.launchpad.model.events.MessageEditEvent;
import com.milanor.launchpad.model.events.MessageSendErrorEvent;
import com.milanor.launchpad.model.events.MessageSendEvent;
import com.milanor.launchpad.model.events.MessagesLoadErrorEvent;
import com.milanor.launchpad.model.events.MessagesLoadedEvent;
import com.milanor.launchpad.model.events.VideoAddErrorEvent;
import com.milanor.launchpad.model.events.VideoAddedEvent;
import com.milanor.launchpad.model.events.VideoAttachedEvent;
import com.milanor.launchpad.model.events.base.ErrorEvent;
import com.milanor.launchpad.ui.binding.model.MessageViewModel;
import com.milanor.launchpad.ui.dialogs.base.EditTextDialog;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.utils.FileUtils;
import com.milanor.launchpad.utils.business.MessageHelper;
import com.milanor.launchpad.utils.manager.base.UserManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shared base for screens showing one message and its reply tree; it owns the composed reply,
 * keeps the "message" argument in step with rootMessage, and reacts to bus events on the main
 * thread.
 */
public abstract class BaseMessagesFragment extends BaseFragment implements OnMessageInteractionCallback {
    /**
     * The message to show comments for
     */
    Message rootMessage;

    /**
     * The newly composed reply
     */
    Message newMessage;

    /**
     * The current class details
     */
    ClassDetails classDetails;

    /**
     * The current class
     */
    com.milanor.launchpad.model.classes.Class currentClass;

    /**
     * The adapter to show comments with
     */
    MessagesAdapter adapter;

    /**
     * The view model for composing new message
     */
    MessageViewModel viewModel;

    /**
     * Provides information about the currently logged in user
     */
    @Inject
    UserManager userManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize members injection and events
        ((LaunchpadApp) getContext().getApplicationContext()).getComponent().inject(this);
        setHasOptionsMenu(true);
        // Registering here and unregistering in onDestroy keeps the fragment on the bus for its
        // whole lifetime, including while it is hidden behind a child screen. Edit and delete
        // events from sibling screens therefore still reach it.
        EventBus.getDefault().register(this);

        // Read the arguments
        currentClass = getArguments().getParcelable("class");
        classDetails = getArguments().getParcelable("class_details");
        // The arguments are rewritten each time rootMessage changes, so a recreated fragment
        // starts from the latest tree rather than the one it was opened with.
        rootMessage = getArguments().getParcelable("message");

        // Restore composed message if needed
        newMessage = savedInstanceState != null
                ? savedInstanceState.getParcelable("new_message")
                : new Message();

        viewModel = new MessageViewModel(getContext(), classDetails, newMessage, true);
        viewModel.setCallback(this);

        // Create adapter
        adapter = new MessagesAdapter(getContext(), classDetails, this);

        // Populate messages list
        refreshMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the draft is saved here; the tree travels in the arguments instead.
        outState.putParcelable("new_message", newMessage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 7 must match the one used in openFileChooser, and 11 must match
        // onPollClick.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            // Start loading progress
            showProgress();

            // Upload file to attach
            new FileAttachTask(getContext().getApplicationContext(), userManager, data.getData())
                    .execute();
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // Reload updated messages if vote was added
            loadMessages(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults means the request was cancelled, and that also shows the denial
        // toast. Any other request code falls into the else branch as well.
        if (requestCode == 13 && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Open file chooser if permission was granted
            openFileChooser();
        } else {
            // Show information toast about insufficient permissions
            showToastResource(R.string.storage_permission_denied);
        }
    }

    @Override
    public void onMessageClick(Message message) {
        // Ignore clicks on the root message
        if (rootMessage.getId() == message.getId()) {
            return;
        }

        // Ignore clicks on messages at the last level
        if (message.isLastLevel()) {
            return;
        }

        // Open messages for the selected thread
        replaceFragment(MessagesFragment.newInstance(currentClass, classDetails, message));
    }

    @Override
    public void onMessageEdit(Message message) {
        // Update the comment on the server
        getRequestQueue().add(new ApiRequest(Request.Method.PUT, String.format(Locale.ENGLISH,
                "https://api.portal.example/classes/%d/comments/%d",
                currentClass.getId(), message.getId()))
                .addParamValue("Id", message.getId())
                .addParams(MessageHelper.toParams(message))
                .enableAuthToken());

        // Notify that the change was made
        notifyMessageEdited(message);
    }

    @Override
    public void onMessageDelete(Message message) {
        // Delete the comment from the server
        getRequestQueue().add(new ApiRequest(Request.Method.DELETE, String.format(Locale.ENGLISH,
                "https://api.portal.example/classes/%d/comments/%d",
                currentClass.getId(), message.getId())).enableAuthToken());

        // Notify that the deletion took place
        EventBus.getDefault().post(new MessageDeleteEvent(message, this));

        // Remove currently shown message or its replies depending on which was deleted
        if (rootMessage.equals(message)) {
            adapter.clear();

            // Close the current activity if root message was deleted
            getActivity().finish();
        } else {
            rootMessage.getReplies().remove(message);
            // The arguments are kept in step so that recreation does not bring back the deleted
            // reply.
            getArguments().putParcelable("message", rootMessage);

            adapter.remove(message);
            // Position 0 is the root message, whose shown reply data has changed.
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onMessageVoteEnable(Message message) {
        // Enable poll for the message
        getRequestQueue().add(new ApiRequest(Request.Method.POST, String.format(Locale.ENGLISH,
                "https://api.portal.example/classes/%d/comments/%d/vote",
                currentClass.getId(), message.getId()))
                .addParamValue("Id", message.getId()).addParam("IsPollEnabled", "1")
                .enableAuthToken());

        // Notify that the change was made
        notifyMessageEdited(message);
    }

    @Override
    public void onMessageUpVote(Message message) {
        // Set the vote status of the message to 1
        getRequestQueue().add(new ApiRequest(Request.Method.PUT, String.format(Locale.ENGLISH,
                "https://api.portal.example/classes/%d/comments/%d/vote",
                currentClass.getId(), message.getId()))
                .addParamValue("VoteStatus", 1).enableAuthToken());

        // Notify that the change was made
        notifyMessageEdited(message);
    }

    @Override
    public void onMessageDownVote(Message message) {
        // Set the vote status of the message to 0
        getRequestQueue().add(new ApiRequest(Request.Method.PUT, String.format(Locale.ENGLISH,
                "https://api.portal.example/classes/%d/comments/%d/vote",
                currentClass.getId(), message.getId()))
                .addParamValue("VoteStatus", 0).enableAuthToken());

        // Notify that the change was made
        notifyMessageEdited(message);
    }

    @Override
    public void onMessageApproval(Message message) {
        // Update state to include approval
        getRequestQueue().add(new ApiRequest(Request.Method.POST, String.format(Locale.ENGLISH,
                "https://api.portal.example/classes/%d/comments/%d/approval",
                currentClass.getId(), message.getId()))
                .addParamValue("Id", message.getId())
                .addParamValue("AutoApprove", message.getApproved()).enableAuthToken());

        // A message that is not approved is removed through the same path that deletes a comment.
        if (message.isApproved()) {
            // Notify that the change was made
            notifyMessageEdited(message);
        } else {
            // Delete the message that is not approved
            onMessageDelete(message);
        }
    }

    @Override
    public void onFileAttachmentClick(FileAttachment fileAttachment) {
        // Open the web view for the selected file
        Intent intent = new Intent(getContext(), FileWebViewActivity.class);
        intent.putExtra("title", fileAttachment.getName());
        intent.putExtra("url", fileAttachment.getUrl());
        intent.putExtra("download_enabled", true);
        startActivity(intent);
    }

    @Override
    public void onVideoAttachmentClick(VideoAttachment videoAttachment) {
        // Open the web view for the selected video
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("title", getString(R.string.watch_video));
        intent.putExtra("url", videoAttachment.getUrl());
        startActivity(intent);
    }

    @Override
    public void onPollClick(Poll poll) {
        // Open the activity showing available poll options
        Intent intent = new Intent(getContext(), PollActivity.class);
        intent.putExtra("class", currentClass);
        intent.putExtra("poll", poll);
        // The result comes back to onActivityResult with code 11, which reloads the thread to show
        // the new vote.
        startActivityForResult(intent, 11);
    }

    @Override
    public void onPollVoted(Poll poll) {
        // Open poll activity showing results
        Intent intent = new Intent(getContext(), PollActivity.class);
        intent.putExtra("class", currentClass);
        intent.putExtra("poll", poll);
        intent.putExtra("show_results", true);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessagesLoadedEvent event) {
        dismissProgress();

        List<Message> messages = event.getResponse().getMessages();

        // Set the loaded messages as replies if the root message is the loaded thread
        // Otherwise search for the root message inside the loaded tree
        if (rootMessage.getId() == event.getThreadId()) {
            rootMessage.setReplies(messages);
        } else {
            // findMessageById returns null if the root is no longer in the loaded tree, e.g. it was
            // deleted elsewhere; the shown root is then kept.
            Message loadedRoot = findMessageById(messages, rootMessage.getId());
            if (loadedRoot != null) {
                rootMessage = loadedRoot;
            }
        }

        // Update the root message with new values
        getArguments().putParcelable("message", rootMessage);

        refreshMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessagesLoadErrorEvent event) {
        // Stop loading progress
        dismissProgress();

        // Handle the request error
        handleError(event.getError());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageSendEvent event) {
        Message sentMessage = event.getResponse().getMessage();

        // Show sent message at the root or deeper index depending on message hierarchy
        if (rootMessage.getId() == sentMessage.getParentId()) {
            // Stop loading progress
            dismissProgress();

            // Add to direct replies unless it is already there
            List<Message> replies = rootMessage.getReplies();
            // The reply list check prevents a duplicate when the same reply is already present,
            // but the adapter insert below still runs.
            if (!replies.contains(sentMessage)) {
                replies.add(event.getResponse().getMessage());
                getArguments().putParcelable("message", rootMessage);
            }

            // Show it right below the root message
            adapter.insert(sentMessage, 1);
            adapter.notifyItemChanged(0);
        } else {
            insertReply(rootMessage.getReplies(), sentMessage);
            updateMessageItem(rootMessage.getReplies(), sentMessage.getThreadId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageSendErrorEvent event) {
        // Stop loading progress
        dismissProgress();

        // Handle the request error
        handleError(event.getError());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageDeleteEvent event) {
        // Events posted by this instance have already been applied locally.
        if (event.getSender() == this) {
            return;
        }

        Message deletedMessage = event.getMessage();

        // Remove the deleted message and update its thread
        removeFromTree(rootMessage.getReplies(), deletedMessage);
        // The deleted message's threadId names the top-level reply whose row must be redrawn.
        updateMessageItem(rootMessage.getReplies(), deletedMessage.getThreadId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEditEvent event) {
        if (event.getSender() == this) {
            return;
        }

        Message updatedMessage = event.getMessage();

        // Update the message and its thread
        updateInTree(rootMessage.getReplies(), updatedMessage);
        updateMessageItem(rootMessage.getReplies(), updatedMessage.getThreadId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoAddedEvent event) {
        // Show progress on loading the video
        showProgress();

        // Try to load the video attachment
        getRequestQueue().add(new ApiRequest(Request.Method.GET, String.format(Locale.ENGLISH,
                "http://www.youtube.com/oembed?url=%s&format=json", event.getUrl()),
                new VideoAttachListener(), new VideoAttachmentParser(event.getUrl())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoAddErrorEvent event) {
        // Hide progress on failing to load
        dismissProgress();

        // Show error message indicating the reason
        showToastResource(R.string.invalid_youtube_url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileAttachedEvent event) {
        // Remove progress on successful attach
        dismissProgress();

        // Associate with the message
        newMessage.setFileAttachments(Collections.singletonList(event.getFileAttachment()));

        // Show attachment on UI
        viewModel.setFileAttachment(event.getFileAttachment());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoAttachedEvent event) {
        // Remove progress on successful attach
        dismissProgress();

        // Associate with the message
        newMessage.setVideoAttachments(Collections.singletonList(event.getVideoAttachment()));

        // Show attachment on UI
        viewModel.setVideoAttachment(event.getVideoAttachment());
    }

    /**
     * Fills message list with root message's replies
     */
    void refreshMessages() {
        // The list is built as root first, then its direct replies only. Deeper replies are not
        // flattened into the adapter.
        List<Message> viewMessages = new ArrayList<>();
        viewMessages.add(rootMessage);
        viewMessages.addAll(rootMessage.getReplies());

        // Show messages
        adapter.setItems(viewMessages);
    }

    /**
     * Loads all replies inside the thread
     *
     * @param silent a flag indicating if update should be loaded in background
     */
    void loadMessages(boolean silent) {
        // Show message progress if needed
        if (!silent) {
            showProgress();
        }

        // Build request
        getRequestQueue().add(new ApiRequest(Request.Method.GET, String.format(Locale.ENGLISH,
                "https://nodeapi.portal.example/classes/%d/comments/%d/threads",
                currentClass.getId(), rootMessage.getThreadId()),
                new MessagesListener(rootMessage.getThreadId()), new MessagesParser())
                .enableAuthToken());
    }

    /**
     * Updates the adapter item of the comment with the specified id
     *
     * @param messages a set of comments to search in
     * @param id       an id to search for
     */
    void updateMessageItem(List<Message> messages, long id) {
        for (Message nextMessage : messages) {
            if (nextMessage.getId() == id) {
                adapter.notifyItemChanged(adapter.getPosition(nextMessage));
                break;
            }
        }
    }

    /**
     * Adds a reply to the message with corresponding id
     *
     * @param messages the tree to search in
     * @param reply    the reply to add
     * @return true if the parent message was found in the tree
     */
    boolean insertReply(List<Message> messages, Message reply) {
        for (Message nextMessage : messages) {
            if (nextMessage.getId() == reply.getParentId()) {
                if (nextMessage.getReplies().contains(reply)) {
                    return true;
                } else {
                    nextMessage.getReplies().add(reply);
                    return true;
                }
            } else if (insertReply(nextMessage.getReplies(), reply)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Updates the message with corresponding id in the tree
     *
     * @param messages the tree to search in
     * @param message  the message to update
     * @return true if the message was updated
     */
    boolean updateInTree(List<Message> messages, Message message) {
        for (Message nextMessage : messages) {
            if (nextMessage.getId() == message.getId()) {
                // Copy the comment and vote fields
                nextMessage.setComment(message.getComment());
                nextMessage.setVoteEnabled(message.isVoteEnabled());
                nextMessage.setVoteStatus(message.getVoteStatus());
                nextMessage.setUpVote(message.getUpVote());
                nextMessage.setDownVote(message.getDownVote());

                // Set the poll and attachments as well
                nextMessage.setPoll(message.getPoll());
                nextMessage.setVideoAttachments(message.getVideoAttachments());
                nextMessage.setFileAttachments(message.getFileAttachments());

                return true;
            } else if (updateInTree(nextMessage.getReplies(), message)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes a message from the tree
     *
     * @param messages the tree to search in
     * @param message  the message to remove
     * @return true if the message was removed from the tree
     */
    boolean removeFromTree(List<Message> messages, Message message) {
        // Return if the message was removed at current level
        if (messages.remove(message)) {
            return true;
        }

        // Go into recursion
        for (Message nextMessage : messages) {
            if (removeFromTree(nextMessage.getReplies(), message)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Tries to find the message inside the tree
     *
     * @param tree the tree to search in
     * @param id   the id to search for
     * @return the found message or {@code null} if no message with the specified id was found
     */
    Message findMessageById(List<Message> tree, long id) {
        for (Message nextMessage : tree) {
            // Return if the message is found
            if (nextMessage.getId() == id) {
                return nextMessage;
            }

            // Go in recursion and check sub messages
            Message subMessage = findMessageById(nextMessage.getReplies(), id);
            if (subMessage != null) {
                return subMessage;
            }
        }

        return null;
    }

    /**
     * Sends a new message
     */
    void sendReply() {
        // Show message progress
        showProgress();

        // Build message sending request
        getRequestQueue().add(new ApiRequest(Request.Method.POST, String.format(Locale.ENGLISH,
                "https://api.portal.example/classes/%d/comments", currentClass.getId()),
                new MessageSendListener(), new MessageSendParser()).addParamValue("ParentId",
                rootMessage.getId()).addParamValue("ReplyTo", rootMessage.getId())
                .addParamValue("level", rootMessage.getLevel() + 1)
                .addParams(MessageHelper.toParams(newMessage)).enableAuthToken());

        // Clear the composed message
        newMessage.setComment("");
        newMessage.setFileAttachments(null);
        newMessage.setVideoAttachments(null);
        viewModel.setMessage(newMessage);
    }

    /**
     * Requests the corresponding file permission and opens file chooser if the permission was
     * already granted.
     */
    void requestFilePermission() {
        // On API levels above 15 reading storage needs READ_EXTERNAL_STORAGE. Older levels ask for
        // WRITE_EXTERNAL_STORAGE instead.
        String permission = Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ?
                Manifest.permission.READ_EXTERNAL_STORAGE :
                Manifest.permission.WRITE_EXTERNAL_STORAGE;

        // Open file chooser directly if permission was already granted
        if (ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            openFileChooser();
        } else {
            // The answer arrives in onRequestPermissionsResult with code 13.
            requestPermissions(new String[]{permission}, 13);
        }
    }

    /**
     * Opens a dialog for entering a video URL
     */
    void showVideoDialog() {
        new VideoDialogFragment().show(getChildFragmentManager(), null);
    }

    private void notifyMessageEdited(Message editedMessage) {
        // Update the root message as well
        getArguments().putParcelable("message", rootMessage);

        EventBus.getDefault().post(new MessageEditEvent(editedMessage, this));
    }

    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type is accepted. CATEGORY_OPENABLE limits results to content that can be
        // opened as a stream.
        intent.setType("*/*");

        // Show chooser activity for handling the selected action
        startActivityForResult(Intent.createChooser(intent,
                getString(R.string.select_file_upload)), 7);
    }

    /**
     * These listeners are static and post to the bus rather than holding the fragment, so a
     * response arriving after destruction touches no view.
     */
    static final class MessagesListener implements RequestListener<MessagesResponse> {
        private final long threadId;

        MessagesListener(long threadId) {
            this.threadId = threadId;
        }

        @Override
        public void onError(VolleyError error) {
            EventBus.getDefault().post(new MessagesLoadErrorEvent(error));
        }

        @Override
        public void onSuccess(MessagesResponse response) {
            EventBus.getDefault().post(new MessagesLoadedEvent(response, threadId));
        }
    }

    static final class MessageSendListener implements RequestListener<MessageSendResponse> {
        @Override
        public void onError(VolleyError error) {
            EventBus.getDefault().post(new MessageSendErrorEvent(error));
        }

        @Override
        public void onSuccess(MessageSendResponse response) {
            EventBus.getDefault().post(new MessageSendEvent(response));
        }
    }

    private static final class VideoAttachListener implements RequestListener<VideoAttachment> {
        @Override
        public void onError(VolleyError error) {
            EventBus.getDefault().post(new VideoAddErrorEvent(error));
        }

        @Override
        public void onSuccess(VideoAttachment videoAttachment) {
            EventBus.getDefault().post(new VideoAttachedEvent(videoAttachment));
        }
    }

    private static final class FileAttachTask extends AsyncTask<Void, Void, Void> {
        private final Context context;
        private final UserManager userManager;
        private final Uri fileUri;

        private FileAttachTask(Context context, UserManager userManager, Uri fileUri) {
            this.context = context;
            this.userManager = userManager;
            this.fileUri = fileUri;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A null result means the file could not be opened, and a MessageSendErrorEvent is
            // posted so the fragment hides its progress and reports the error.
            Pair<String, InputStream> result = FileUtils.getDisplayNameAndStream(context, fileUri);
            if (result != null) {
                Map<String, String> fileParams = new HashMap<>();
                fileParams.put("token", userManager.getToken());
                fileParams.put("filename", result.first);

                // The stream counts bytes as the upload reads them, and that count becomes the
                // attachment size afterwards.
                CountingInputStream stream = new CountingInputStream(result.second);

                new UploadRequest()
                        .setUrl("https://apinet.portal.example/clouddrive/publicfile")
                        .addParams(fileParams)
                        .setFileName(result.first)
                        .setStream(stream)
                        .setCallback(new FileAttachListener(result.first, stream))
                        .upload();
            } else {
                EventBus.getDefault().post(new MessageSendErrorEvent(new VolleyError()));
            }

            return null;
        }
    }

    private static final class FileAttachListener implements Callback {
        private final String fileName;
        private final CountingInputStream fileStream;

        private FileAttachListener(String fileName, CountingInputStream fileStream) {
            this.fileName = fileName;
            this.fileStream = fileStream;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Posted as MessageSendErrorEvent, whose handler hides the progress and shows the error.
            EventBus.getDefault().post(new MessageSendErrorEvent(new VolleyError(e)));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (!response.isSuccessful() || response.body() == null) {
                EventBus.getDefault().post(new MessageSendErrorEvent(new VolleyError()));
            } else {
                // Parse the response
                FileAttachmentParser parser = new FileAttachmentParser();
                FileAttachment fileAttachment = parser.parseFileAttachment(response.body().string());
                // The uploaded file's name and counted size overwrite whatever the parser set.
                fileAttachment.setName(fileName);
                fileAttachment.setSize(fileStream.getByteCount());

                EventBus.getDefault().post(new FileAttachedEvent(fileAttachment));
            }
        }
    }

    public static class VideoDialogFragment extends EditTextDialog {
        private static final Pattern youtubeUrlPattern =
                Pattern.compile("^((?:https?:)?\\/\\/)?((?:www|m)\\.)?" +
                        "((?:youtube\\.com|youtu.be))(\\/(?:[\\w\\-]+\\?v=|embed\\/|v\\/)?)" +
                        "([\\w\\-]+)(\\S+)?$");

        @Override
        protected void onTextConfirmed(String text) {
            // The dialog is dismissed before posting, and VideoAddedEvent then starts the oEmbed
            // lookup in the fragment.
            dismiss();

            // Notify that a video URL was entered
            EventBus.getDefault().post(new VideoAddedEvent(text));
        }

        @Override
        protected boolean isInputValid() {
            if (!super.isInputValid()) {
                return false;
            }

            // Check that the string is a valid URL and matches YouTube pattern
            if (!URLUtil.isValidUrl(editor.getText().toString())) {
                editor.setError(getString(R.string.invalid_url));
            } else if (!youtubeUrlPattern.matcher(editor.getText()).matches()) {
                editor.setError(getString(R.string.invalid_youtube_url));
            } else {
                return true;
            }

            return false;
        }

        @Override
        protected String getConfirmText() {
            return getString(R.string.attach_opt);
        }

        @Override
        protected String getHint() {
            return getString(R.string.youtube_url);
        }
    }
}
