/*
 * Inflates the row for a camera leaf with its label, a fixed icon, a light background and a fixed
 * row height. The left margin grows with the node's depth.
 */
package ru.sybetra.cams.tree.ui

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.unnamed.b.atv.model.TreeNode
import ru.sybetra.cams.R
import ru.sybetra.cams.utils.toPx

class CameraHolder(context: Context) : TreeNode.BaseNodeViewHolder<String>(context) {
    override fun createNodeView(node: TreeNode?, value: String?): View {
        val inflater = LayoutInflater.from(context)
        // The row is inflated without a parent, so its layout params are set explicitly below.
        val view = inflater.inflate(R.layout.tree_item_camera, null, false)
        view.findViewById<TextView>(R.id.item_text).text = value
        view.findViewById<ImageView>(R.id.item_icon).setImageResource(R.drawable.list_active)
        view.setBackgroundColor(ContextCompat.getColor(context, android.R.color.background_light))

        // With no node, the level counts as 1.
        var nodeLevel = node?.level ?: 1

        nodeLevel = Math.min(nodeLevel, MAX_LEVEL)

        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 48.toPx())

        // Cameras sit one level below their quarter, so level - 2 matches the quarter's level - 1
        // margin: a camera at level 2 gets 0, a camera at level 4 gets 2 * 20, and the cap stops
        // it at 6 * 20.
        params.leftMargin = (nodeLevel - 2) * 20.toPx()

        view.layoutParams = params

        return view
    }

    companion object {
        private var MAX_LEVEL = 8
    }
}
