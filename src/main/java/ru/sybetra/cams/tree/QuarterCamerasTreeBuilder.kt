/*
 * Turns the quarter/camera response list into nodes for the tree view. The init block makes two
 * passes: it first creates a folder-styled node for each quarter and places a camera-styled node
 * under it for each camera, indexing quarters by id in qMap and by tag in tagMap; it then links
 * quarters to their parents. Call build() after construction to get the nodes to show.
 */
package ru.sybetra.cams.tree

import android.content.Context
import com.unnamed.b.atv.model.TreeNode
import ru.sybetra.cams.api.response.UserQuartersCamerasResponse
import ru.sybetra.cams.tree.ui.CameraHolder
import ru.sybetra.cams.tree.ui.FolderHolder

class QuarterCamerasTreeBuilder(val context: Context, val data: List<UserQuartersCamerasResponse> = emptyList(),
                                cameraClickListener: TreeNode.TreeNodeClickListener? = null,
                                quarterClickListener: TreeNode.TreeNodeClickListener? = null) {

    val qMap: MutableMap<Int, QuarterTreeNode> = mutableMapOf()
    val tagMap: MutableMap<String, TreeNode> = mutableMapOf()

    init {
        for (item in data) {
            val qItem = QuarterTreeNode(item.quarter.name, item.quarter)
            qItem.setViewHolder(FolderHolder(context))
            if (quarterClickListener != null) {
                qItem.setClickListener(quarterClickListener)
            }
            // A repeated quarter id replaces the earlier node, so that node and its cameras drop
            // out of build().
            qMap[item.quarter.id] = qItem
            tagMap[qItem.tag] = qItem

            for (camera in item.cameras) {
                var cameraNode = CameraTreeNode(camera)
                cameraNode.setViewHolder(CameraHolder(context))
                if (cameraClickListener != null) {
                    cameraNode.setClickListener(cameraClickListener)
                }
                qItem.addChild(cameraNode)
            }
        }

        // Attach each quarter to its parent quarter, if that parent is known
        for ((_, qNode) in qMap) {
            if (qNode.quarter.parent != null && qMap.containsKey(qNode.quarter.id)) {
                // This runs only after every quarter exists, so a parent that comes after its
                // child in data is still found.
                qMap[qNode.quarter.parent]?.addChild(qNode)
            }
        }
    }

    // A single quarter is flattened to its children; otherwise only the top-level quarters are returned
    fun build() : Collection<TreeNode> {
        // With one quarter, its cameras become the top level; empty data falls to the else branch
        // and yields nothing.
        if(qMap.size == 1) {
            return qMap.values.first().children
        } else {
            return qMap.filterValues { it.isRoot }.values
        }
    }
}
