/*
 * Represents a discussion post with its author, text, approval and vote state, permissions, poll,
 * attachments and nested replies, filled by Gson and changed in place through its setters. Integer
 * flags from the server are read as booleans by comparing them against fixed codes. The whole
 * tree, replies included, is written to a Parcel and rebuilt by the private constructor, which
 * must read fields in the same order writeToParcel writes them. Two messages are equal when their
 * ids match.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Message implements Parcelable {
  /**
   * The level value that marks a reply as the deepest one; isLastLevel compares against it.
   */
  private static final int LEVEL_LAST_REPLY = 2;

  @SerializedName("Id") private long id;
  @SerializedName("ThreadId") private long threadId;
  @SerializedName("ParentId") private long parentId;
  @SerializedName("UserDisplayName") private String displayName;
  @SerializedName("Comments") private String comment;
  @SerializedName("ImagePath") private String imagePath;
  @SerializedName("CreatedOn") private Date createdOn;
  @SerializedName("LastModified") private Date lastModified;
  @SerializedName("AutoApprove") private int approved;
  @SerializedName("level") private int level;
  @SerializedName("IsPollEnabled") private int voteEnabled;
  @SerializedName("votestatus") private int voteStatus;
  @SerializedName("PollYes") private int upVote;
  @SerializedName("PollNo") private int downVote;
  @SerializedName("permissions") private Permissions permissions;
  @SerializedName("poll") private Poll poll;
  @SerializedName("attachments") private List<VideoAttachment> videoAttachments;
  @SerializedName("fileattachments") private List<FileAttachment> fileAttachments;
  @SerializedName("replies") private List<Message> replies;

  public Message() {}

  public long getId() {
    return id;
  }

  public long getThreadId() {
    return threadId;
  }

  public long getParentId() {
    return parentId;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  /**
   * Prepends "http" directly to the stored image path with no separator; a null path yields
   * "httpnull".
   */
  public String getUserImageUrl() {
    return "http" + imagePath;
  }

  /**
   * Returns lastModified only when it is set and strictly later than createdOn, and otherwise
   * createdOn. For example, created at 10:00 and modified at 10:05 gives 10:05, while equal times
   * give createdOn.
   */
  public Date getLastModified() {
    return lastModified != null && lastModified.compareTo(createdOn) > 0 ? lastModified : createdOn;
  }

  /**
   * Only 0 counts as pending.
   */
  public boolean isApprovalPending() {
    return approved == 0;
  }

  public boolean isApproved() {
    return approved == 1;
  }

  public int getApproved() {
    return approved;
  }

  /**
   * Stores 1 for true and 2 for false; 2 makes both isApproved and isApprovalPending return false,
   * and 0 cannot be set back through this method.
   */
  public void setApproved(boolean approved) {
    this.approved = approved ? 1 : 2;
  }

  /**
   * True only at level 2, the value held by LEVEL_LAST_REPLY; levels 0 and 1 give false.
   */
  public boolean isLastLevel() {
    return level == LEVEL_LAST_REPLY;
  }

  public int getLevel() {
    return level;
  }

  public boolean isVoteEnabled() {
    return voteEnabled == 1;
  }

  public void setVoteEnabled(boolean vote) {
    this.voteEnabled = vote ? 1 : 0;
  }

  /**
   * Only voteStatus 1 counts as up-voted and only 0 as down-voted; setVoteStatus accepts any int,
   * and other values report neither.
   */
  public boolean isUpVoted() {
    return voteStatus == 1;
  }

  public boolean isDownVoted() {
    return voteStatus == 0;
  }

  public int getVoteStatus() {
    return voteStatus;
  }

  public void setVoteStatus(int voteStatus) {
    this.voteStatus = voteStatus;
  }

  public int getUpVote() {
    return upVote;
  }

  public void setUpVote(int vote) {
    upVote = vote;
  }

  public int getDownVote() {
    return downVote;
  }

  public void setDownVote(int vote) {
    downVote = vote;
  }

  public Permissions getPermissions() {
    return permissions;
  }

  public Poll getPoll() {
    return poll;
  }

  public void setPoll(Poll poll) {
    this.poll = poll;
  }

  public List<VideoAttachment> getVideoAttachments() {
    return videoAttachments;
  }

  public void setVideoAttachments(List<VideoAttachment> videoAttachments) {
    this.videoAttachments = videoAttachments;
  }

  public List<FileAttachment> getFileAttachments() {
    return fileAttachments;
  }

  public void setFileAttachments(List<FileAttachment> fileAttachments) {
    this.fileAttachments = fileAttachments;
  }

  public List<Message> getReplies() {
    return replies;
  }

  public void setReplies(List<Message> replies) {
    this.replies = replies;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Equality rests on the id alone, so two copies with the same id but different text or vote
   * counts compare equal, which is what List.indexOf and List.remove(Object) use to find a
   * message.
   */
  @Override public boolean equals(Object o) {
    return o instanceof Message && getId() == ((Message) o).getId();
  }

  /**
   * Reads fields in the exact order writeToParcel writes them. The permissions and poll are read
   * with this class's loader so that their creators can be found. Each list field gets a new
   * ArrayList that is filled in place, so after unparceling the three lists are non-null.
   */
  private Message(Parcel in) {
    id = in.readLong();
    threadId = in.readLong();
    parentId = in.readLong();
    displayName = in.readString();
    comment = in.readString();
    imagePath = in.readString();
    createdOn = (Date) in.readSerializable();
    lastModified = (Date) in.readSerializable();
    approved = in.readInt();
    level = in.readInt();
    voteEnabled = in.readInt();
    voteStatus = in.readInt();
    upVote = in.readInt();
    downVote = in.readInt();
    permissions = in.readParcelable(getClass().getClassLoader());
    poll = in.readParcelable(getClass().getClassLoader());
    videoAttachments = new ArrayList<>();
    in.readList(videoAttachments, getClass().getClassLoader());
    fileAttachments = new ArrayList<>();
    in.readList(fileAttachments, getClass().getClassLoader());
    replies = new ArrayList<>();
    in.readList(replies, getClass().getClassLoader());
  }

  public static final Creator<Message> CREATOR = new Creator<Message>() {
    @Override public Message createFromParcel(Parcel in) {
      return new Message(in);
    }

    @Override public Message[] newArray(int size) {
      return new Message[size];
    }
  };

  /**
   * Replies are written with writeList, so each nested Message passes through this same method and
   * the reply tree is flattened recursively.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.id);
    dest.writeLong(this.threadId);
    dest.writeLong(this.parentId);
    dest.writeString(this.displayName);
    dest.writeString(this.comment);
    dest.writeString(this.imagePath);
    dest.writeSerializable(this.createdOn);
    dest.writeSerializable(this.lastModified);
    dest.writeInt(this.approved);
    dest.writeInt(this.level);
    dest.writeInt(this.voteEnabled);
    dest.writeInt(this.voteStatus);
    dest.writeInt(this.upVote);
    dest.writeInt(this.downVote);
    dest.writeParcelable(this.permissions, flags);
    dest.writeParcelable(this.poll, flags);
    dest.writeList(this.videoAttachments);
    dest.writeList(this.fileAttachments);
    dest.writeList(this.replies);
  }
}
