/*
 * Tree node that carries a Quarter, tagged with the quarter's number.
 */
package ru.sybetra.cams.tree

import ru.sybetra.cams.mvp.models.Quarter

class QuarterTreeNode(name: String, val quarter: Quarter) : TagTreeNode(name, quarter.number)
