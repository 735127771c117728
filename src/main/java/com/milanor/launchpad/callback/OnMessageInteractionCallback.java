/*
 * Receives every user action from a message list, each with the model it concerns: opening a
 * message, a file or video attachment, or a poll; voting in a poll; and editing, deleting, voting
 * on, enabling votes for or approving a message.
 */
package com.milanor.launchpad.callback;

import com.milanor.launchpad.model.classes.FileAttachment;
import com.milanor.launchpad.model.classes.Message;
import com.milanor.launchpad.model.classes.Poll;
import com.milanor.launchpad.model.classes.VideoAttachment;

/**
 * Interface for handling interaction with message list
 */
public interface OnMessageInteractionCallback {

    void onMessageClick(Message message);

    void onMessageEdit(Message message);

    void onFileAttachmentClick(FileAttachment fileAttachment);

    void onVideoAttachmentClick(VideoAttachment videoAttachment);

    void onPollClick(Poll poll);

    void onPollVoted(Poll poll);

    void onMessageDelete(Message message);

    void onMessageVoteEnable(Message message);

    void onMessageUpVote(Message message);

    void onMessageDownVote(Message message);

    void onMessageApproval(Message message);
}
