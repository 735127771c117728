package com.milanor.launchpad.ui.binding.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.View;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.callback.OnMessageInteractionCallback;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.FileAttachment;
import com.milanor.launchpad.model.classes.Message;
import com.milanor.launchpad.model.classes.Permissions;
import com.milanor.launchpad.model.classes.Poll;
import com.milanor.launchpad.model.classes.VideoAttachment;
import com.milanor.launchpad.utils.CollectionUtils;
import com.milanor.launchpad.utils.DriveDataExtractor;
import com.milanor.launchpad.utils.Utils;

/**
 * This class provides UI accessible properties and actions of a {@link Message} to the UI layer.
 */
public class MessageViewModel extends BaseObservable
{
    /**
     * The context is held for the lifetime of the view model and used to resolve attachment icons.
     */
    private final Context context;
    /**
     * This must not be null, because the ownership and poll checks dereference it directly.
     */
    private final ClassDetails classDetails;

    /**
     * This is view state owned by the view model and is not stored on the message.
     */
    private boolean editing;
    /**
     * The default is 0, so getRelativeLevel returns the message's absolute level until
     * setBaseLevel is called.
     */
    private int baseLevel;

    /**
     * Most listeners dereference this without a check, so clicks before setMessage throw.
     */
    private Message message;
    private Permissions permissions;
    /**
     * The poll and the attachments are cached copies of the message's own fields. The remove
     * listeners clear both copies.
     */
    private Poll poll;
    private VideoAttachment videoAttachment;
    private FileAttachment fileAttachment;
    private OnMessageInteractionCallback callback;

    /**
     * Constructor.
     *
     * @param context
     *     {@link Context}.
     *
     * @param classDetails
     *     Complete details of {@code class}.
     */
    public MessageViewModel(Context context, ClassDetails classDetails)
    {
        this.context = context;
        this.classDetails = classDetails;
    }

    /**
     * Constructor.
     *
     * @param context
     *     {@link Context}.
     *
     * @param classDetails
     *     Complete details of {@code class}.
     *
     * @param message
     *     The {@link Message} represented by this view model.
     *
     * @param editing
     *     {@code true} to show the {@code message} for editing, {@code false} otherwise.
     */
    public MessageViewModel(Context context, ClassDetails classDetails, Message message, boolean editing)
    {
        // editing is set before setMessage so that the notifyChange inside setMessage publishes
        // the initial state too.
        this(context, classDetails);

        this.editing = editing;
        setMessage(message);
    }

    /**
     * @return the author name of the {@code message}.
     */
    public String getDisplayName()
    {
        return message != null ? message.getDisplayName() : null;
    }

    /**
     * @return the comment associated to the {@code message}.
     */
    public String getComment()
    {
        return message != null ? message.getComment() : null;
    }

    /**
     * Set the comment associated to the {@code message}.
     */
    public void setComment(String comment)
    {
        // With no message, the edit is silently dropped.
        if (message != null)
        {
            message.setComment(comment);
            notifyPropertyChanged(BR.text);
        }
    }

    /**
     * @return the reply count of the {@code message}.
     */
    public int getReplyCount()
    {
        // A null reply list counts as zero.
        return message != null && message.getReplies() != null ? message.getReplies().size() : 0;
    }

    /**
     * @return the last modifying date of the {@code message} in specific format.
     */
    public CharSequence getLastModifiedText()
    {
        // This shows relative time rounded to whole minutes. A null last modified date throws.
        return message != null
                ? DateUtils.getRelativeTimeSpanString(message.getLastModified().getTime(), System.currentTimeMillis(),
                                                      DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE)
                : null;
    }

    /**
     * @return {@code true} if the {@code message} is shown for editing, {@code false} otherwise.
     */
    public boolean isEditing()
    {
        return editing;
    }

    /**
     * @return {@code true} if the current user can edit or delete the {@code message}, {@code false} otherwise.
     */
    public boolean canEditOrDelete()
    {
        return permissions != null && permissions.hasEditDeletePermission();
    }

    /**
     * @return {@code true} if voting is enabled for the {@code message}, {@code false} otherwise.
     */
    public boolean isVoteEnabled()
    {
        return message != null && message.isVoteEnabled();
    }

    /**
     * @return {@code true} if voting is not yet enabled and the current user has the vote permission, {@code false}
     * otherwise.
     */
    public boolean canVote()
    {
        // canVote and isVoteEnabled are mutually exclusive for the same message.
        return message != null && !message.isVoteEnabled() && permissions != null && permissions.hasVotePermission();
    }

    /**
     * @return the up-vote count of the {@code message}.
     */
    public int getUpVoteCount()
    {
        return message != null ? message.getUpVote() : 0;
    }

    /**
     * @return the down-vote count of the {@code message}.
     */
    public int getDownVoteCount()
    {
        return message != null ? message.getDownVote() : 0;
    }

    /**
     * @return {@code true} if the {@code message} is pending approval and the current user is the class owner,
     * {@code false} otherwise.
     */
    public boolean isOwnerApprovalPending()
    {
        // isOwnerApprovalPending and isApprovalPending split one pending state by ownership, so at
        // most one of them is true.
        return message != null && message.isApprovalPending() && classDetails.isClassOwner();
    }

    /**
     * @return {@code true} if the {@code message} is pending approval and the current user is not the class owner,
     * {@code false} otherwise.
     */
    public boolean isApprovalPending()
    {
        return message != null && message.isApprovalPending() && !classDetails.isClassOwner();
    }

    /**
     * @return relative level of the message from the top instead of the discussion.
     */
    public int getRelativeLevel()
    {
        // Example: a message at level 3 with baseLevel 1 gives 2. The result can be negative if
        // baseLevel is larger than the message level.
        return message != null ? message.getLevel() - baseLevel : 0;
    }


    /**
     * @return {@code true} if the {@code message} has some {@link Poll}, {@code false} otherwise.
     */
    public boolean hasPoll()
    {
        return poll != null;
    }

    /**
     * @return the query of the poll.
     */
    public String getPollQuestion()
    {
        return poll != null ? poll.getQuestion() : null;
    }

    /**
     * @return {@code true} if the current user is authorize to see total number of poll. otherwise returns {@code
     * false}.
     */
    public boolean canShowPollResults()
    {
        // Owners always see results. Other users see them only after answering, and only when the
        // poll allows it. && binds tighter than ||.
        return poll != null && (classDetails.isClassOwner() || poll.isAnswered() && poll.canShowTotalAnswer());
    }

    /**
     * @return {@code true} if the {@link Poll} is not answered, {@code false} otherwise.
     */
    public boolean isPollUnanswered()
    {
        return poll != null && !poll.isAnswered();
    }

    /**
     * @return {@code true} if the {@code message} has some {@link FileAttachment}, {@code false} otherwise.
     */
    public boolean hasFileAttachment()
    {
        return fileAttachment != null;
    }

    /**
     * @return the name of the attached file.
     */
    public String getFileName()
    {
        return fileAttachment != null ? fileAttachment.getName() : null;
    }

    /**
     * @return the size of the attached file.
     */
    public String getFileSize()
    {
        // Only the first attachment is shown, even when the message has several.
        return fileAttachment != null ? Utils.formatSize(fileAttachment.getSize()) : null;
    }

    /**
     * @return the icon for the attached file extension.
     */
    public Drawable getFileIcon()
    {
        return fileAttachment != null ? DriveDataExtractor.getIconForExtension(context, fileAttachment.getName()) : null;
    }

    /**
     * @return {@code true} if the {@code message} has some {@link VideoAttachment}, {@code false} otherwise.
     */
    public boolean hasVideoAttachment()
    {
        return videoAttachment != null;
    }

    /**
     * @return the thumbnail URL of the attached video.
     */
    public String getVideoThumbnailUrl()
    {
        return videoAttachment != null ? videoAttachment.getThumbnailUrl() : null;
    }

    /**
     * @return the listener for saving the edited {@code message}.
     */
    public View.OnClickListener getSaveListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The state changes before the notification, so the rebinding reads the new
                // value.
                editing = false;
                notifyPropertyChanged(BR.editing);

                if (callback != null)
                {
                    callback.onMessageEdit(message);
                }
            }
        };
    }

    /**
     * @return the listener for starting to edit the {@code message}.
     */
    public View.OnClickListener getEditListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                editing = true;
                notifyPropertyChanged(BR.editing);
            }
        };
    }

    /**
     * @return the listener for handling message delete action.
     */
    public View.OnClickListener getDeleteListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                {
                    callback.onMessageDelete(message);
                }
            }
        };
    }

    /**
     * @return the listener for enabling voting on the message.
     */
    public View.OnClickListener getVoteEnableListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Voting is switched on locally before the callback, so the UI updates without
                // waiting for it.
                message.setVoteEnabled(true);
                notifyPropertyChanged(BR.headerVisible);
                notifyPropertyChanged(BR.badgeVisible);

                if (callback != null)
                {
                    callback.onMessageVoteEnable(message);
                }
            }
        };
    }

    /**
     * @return the listener for handling message's up-vote action.
     */
    public View.OnClickListener getUpVoteListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Switching from a down-vote removes that vote first, so the totals stay
                // consistent. Example: up 2, down 1, previously down gives up 3, down 0.
                if (message.isDownVoted())
                {
                    message.setDownVote(message.getDownVote() - 1);
                }

                // A repeated up-vote does not add to the count again.
                if (!message.isUpVoted())
                {
                    message.setUpVote(message.getUpVote() + 1);
                }
                // Status 1 is recorded after the counts, because isUpVoted and isDownVoted above
                // read the previous status.
                message.setVoteStatus(1);

                notifyPropertyChanged(BR.count);
                notifyPropertyChanged(BR.date);

                if (callback != null)
                {
                    callback.onMessageUpVote(message);
                }
            }
        };
    }

    /**
     * @return the listener for handling message's down-vote action.
     */
    public View.OnClickListener getDownVoteListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This mirrors the up-vote case: an earlier up-vote is withdrawn before the
                // down-vote is counted.
                if (message.isUpVoted())
                {
                    message.setUpVote(message.getUpVote() - 1);
                }

                if (!message.isDownVoted())
                {
                    message.setDownVote(message.getDownVote() + 1);
                }
                // Status 0 is written last, because the checks above need the prior status.
                message.setVoteStatus(0);

                notifyPropertyChanged(BR.count);
                notifyPropertyChanged(BR.date);

                if (callback != null)
                {
                    callback.onMessageDownVote(message);
                }
            }
        };
    }

    /**
     * @return the listener for handling message's approve action.
     */
    public View.OnClickListener getApproveListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Approve and reject refresh the same two properties, since both pending flags
                // change together.
                message.setApproved(true);
                notifyPropertyChanged(BR.statusVisible);
                notifyPropertyChanged(BR.footerVisible);

                if (callback != null)
                {
                    callback.onMessageApproval(message);
                }
            }
        };
    }

    /**
     * @return the listener for handling message's reject action.
     */
    public View.OnClickListener getRejectListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                message.setApproved(false);
                notifyPropertyChanged(BR.statusVisible);
                notifyPropertyChanged(BR.footerVisible);

                if (callback != null)
                {
                    callback.onMessageApproval(message);
                }
            }
        };
    }

    /**
     * @return the listener for handling file attachment click action.
     */
    public View.OnClickListener getFileClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                {
                    callback.onFileAttachmentClick(fileAttachment);
                }
            }
        };
    }

    /**
     * @return the listener for handling {@link FileAttachment} removing action.
     */
    public View.OnClickListener getRemoveFileListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both the cached copy and the message's list are cleared, so a later setMessage
                // does not bring the attachment back.
                fileAttachment = null;
                // This drops every file attachment on the message, not only the first one shown.
                message.setFileAttachments(null);

                notifyPropertyChanged(BR.fileIconDrawable);
                notifyPropertyChanged(BR.fileInfo);
                notifyPropertyChanged(BR.fileName);
                notifyPropertyChanged(BR.hasFile);
            }
        };
    }

    /**
     * @return the listener for handling video attachment click action.
     */
    public View.OnClickListener getVideoClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                {
                    callback.onVideoAttachmentClick(videoAttachment);
                }
            }
        };
    }

    /**
     * @return the listener for handling video attachment removing action.
     */
    public View.OnClickListener getRemoveVideoListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both the cached copy and the message's list are cleared, which removes all video
                // attachments.
                videoAttachment = null;
                message.setVideoAttachments(null);

                notifyPropertyChanged(BR.videoThumbnailUrl);
                notifyPropertyChanged(BR.videoVisible);
            }
        };
    }

    /**
     * @return the listener for handling poll click action.
     */
    public View.OnClickListener getPollClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                {
                    callback.onPollClick(poll);
                }
            }
        };
    }

    /**
     * @return the listener for handling poll vote or show result action.
     */
    public View.OnClickListener getPollResultListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                {
                    callback.onPollVoted(poll);
                }
            }
        };
    }

    /**
     * @return the listener for handling {@link Poll} removing action.
     */
    public View.OnClickListener getRemovePollListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both the cache and the message are cleared, so hasPoll and the message agree.
                poll = null;
                message.setPoll(null);

                notifyPropertyChanged(BR.pollQuestion);
                notifyPropertyChanged(BR.pollVisible);
            }
        };
    }

    /**
     * Set the {@link Message} instance represented by this view model.
     *
     * @param message
     *     {@link Message} instance represented by this view model.
     */
    public void setMessage(Message message)
    {
        this.message = message;
        // message must not be null here, because it is dereferenced right away. Permissions and
        // poll may be null.
        this.permissions = message.getPermissions();
        this.poll = message.getPoll();
        // Only the first video and the first file are kept. An empty or null list gives null.
        this.videoAttachment = CollectionUtils.isEmpty(message.getVideoAttachments()) ? null : message.getVideoAttachments().get(0);
        this.fileAttachment = CollectionUtils.isEmpty(message.getFileAttachments()) ? null : message.getFileAttachments().get(0);
        notifyChange();
    }

    /**
     * Set the {@link FileAttachment} instance for sending {@code message} from outside.
     *
     * @param fileAttachment
     *     {@link FileAttachment} instance for sending {@code message} from outside.
     */
    public void setFileAttachment(FileAttachment fileAttachment)
    {
        // This only replaces the cached attachment, not the message's list, so a later setMessage
        // overwrites it.
        this.fileAttachment = fileAttachment;
        notifyChange();
    }

    /**
     * Set the {@link VideoAttachment} instance for sending {@code message} from outside.
     *
     * @param videoAttachment
     *     {@link VideoAttachment} instance for sending {@code message} from outside.
     */
    public void setVideoAttachment(VideoAttachment videoAttachment)
    {
        this.videoAttachment = videoAttachment;
        notifyChange();
    }

    /**
     * Set the {@link Poll} instance for sending {@code message} from outside.
     *
     * @param poll
     *     {@link Poll} instance for sending {@code message} from outside.
     */
    public void updatePoll(Poll poll)
    {
        this.poll = poll;
        notifyChange();
    }

    /**
     * Set the level of the original message, inside which this message is added.
     *
     * @param baseLevel
     *     The level of the original message, inside which this message is added.
     */
    public void setBaseLevel(int baseLevel)
    {
        this.baseLevel = baseLevel;
        // Only the relative level binding depends on baseLevel.
        notifyPropertyChanged(BR.indentLevel);
    }

    /**
     * Set {@link OnMessageInteractionCallback} to notify action performed on individual view of {@link Message} instance.
     *
     * @param callback
     *     {@link OnMessageInteractionCallback} instance to be notified.
     */
    public void setCallback(OnMessageInteractionCallback callback)
    {
        // Null is allowed. Every listener checks for it before calling.
        this.callback = callback;
    }
}
