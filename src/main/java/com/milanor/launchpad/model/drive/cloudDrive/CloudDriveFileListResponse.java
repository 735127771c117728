/*
 * Binds the generic list reply to CloudDriveFile so Gson knows the element type.
 */
package com.milanor.launchpad.model.drive.cloudDrive;

public class CloudDriveFileListResponse extends GenericDriveFileListResponse<CloudDriveFile> {
}
