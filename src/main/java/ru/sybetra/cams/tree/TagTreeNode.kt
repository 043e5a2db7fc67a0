/*
 * Base node that keeps its label and a separate tag string.
 */
package ru.sybetra.cams.tree

import com.unnamed.b.atv.model.TreeNode

open class TagTreeNode(val name: String, val tag: String) : TreeNode(name)
