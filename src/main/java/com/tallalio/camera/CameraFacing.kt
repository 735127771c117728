/*
 * Selects whether the front or the back camera is opened.
 */
package com.tallalio.camera

enum class CameraFacing {
	FRONT,
	BACK
}
