/*
 * Binds the generic list reply to SchoolNetworkFile so Gson knows the element type.
 */
package com.milanor.launchpad.model.drive.cloudDrive;

public class SchoolNetworkFileListResponse extends GenericDriveFileListResponse<SchoolNetworkFile> {
}
