/*
 * Tree node that carries a Camera, tagged with the camera's number.
 */
package ru.sybetra.cams.tree

import ru.sybetra.cams.mvp.models.Camera

class CameraTreeNode(val camera: Camera) : TagTreeNode(camera.name, camera.number)
