package ru.sybetra.cams.ui.fragments

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.arellomobile.mvp.presenter.InjectPresenter
import com.unnamed.b.atv.model.TreeNode
import com.unnamed.b.atv.view.AndroidTreeView

import ru.sybetra.cams.R
import ru.sybetra.cams.api.response.UserQuartersCamerasResponse
import ru.sybetra.cams.mvp.common.MvpAppCompatFragment
import ru.sybetra.cams.mvp.presenters.QuarterListPresenter
import ru.sybetra.cams.mvp.views.QuarterListView
import ru.sybetra.cams.tree.CameraTreeNode
import ru.sybetra.cams.tree.QuarterCamerasTreeBuilder
import ru.sybetra.cams.tree.TagTreeNode
import ru.sybetra.cams.ui.activity.MainActivity
import ru.sybetra.cams.ui.activity.PlayerActivity
import ru.sybetra.cams.ui.traits.IErrorDialog
import ru.sybetra.cams.ui.traits.IProgressDialog

class QuartersListFragment : MvpAppCompatFragment(),
        QuarterListView, IProgressDialog, IErrorDialog {

    @InjectPresenter
    lateinit var mQuarterListPresenter: QuarterListPresenter

    lateinit var nodeMap: Map<String, TreeNode>

    /**
     * Создание пользовательского интерфейса.
     * @param inflater Инфлейтер лейаутов.
     * @param container Контейнер фрагмента.
     * @param savedInstanceState Data object, возвращаемый после восстановления активити.
     * @return Основной лейаут.
     */
    override fun onCreateView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_quarterlist, container, false)
    }

    /**
     * Выполняет инициализацию после создания фрагмента.
     * @param view Layout будущего фрагмента.
     * @param savedInstanceState Data object, возвращаемый после восстановления активити.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as MainActivity).supportActionBar?.title = getString(R.string.drawer_menu_list)

        // Установим подсвечивание правильного итема навигации
        (activity as MainActivity).activeFragment = MainActivity.DRAWER_MENU_LIST
        (activity as MainActivity).menuDrawer.setSelection(MainActivity.DRAWER_MENU_LIST)
    }

    /**
     * Коллбек нажатия на камеру в списке камер.
     */
    val cameraClickListener: TreeNode.TreeNodeClickListener =
            TreeNode.TreeNodeClickListener { node, _ ->
                val intent = Intent(activity, PlayerActivity::class.java)
                // Only camera nodes are expected to carry this listener; on any other node this
                // cast throws ClassCastException.
                intent.putExtra(PlayerActivity.KEY_CURRENT_CAMERA, (node as CameraTreeNode).camera)

                // The player gets the clicked camera's siblings in tree order. Non-camera siblings
                // are dropped, and the clicked camera is also in this list.
                val cameras = node.parent.children
                        .map { if (it is CameraTreeNode) it.camera else null }
                        .filterNotNull()

                intent.putExtra(PlayerActivity.KEY_CAMERA_LIST, cameras.toTypedArray())

                startActivity(intent)
            }

    /**
     * Коллбэк нажатия на заголовок квартала
     */
    val quarterClickListener: TreeNode.TreeNodeClickListener =
            TreeNode.TreeNodeClickListener { treeNode, value ->
                mQuarterListPresenter.nodeSelected(treeNode as TagTreeNode)
            }

    /**
     * Вьюшка дерева.
     */
    lateinit var treeView : AndroidTreeView

    /**
     * Коллбэк этапа заполнения списка.
     * @param data Элементы для заполнения списка.
     */
    override fun onLoadList(data: MutableList<UserQuartersCamerasResponse>) {
        val root = TreeNode.root()

        val treeBuilder = QuarterCamerasTreeBuilder(context, data, cameraClickListener, quarterClickListener)

        // nodeMap is replaced on every load, so toggleNode looks up nodes of the current tree
        // only.
        nodeMap = treeBuilder.tagMap
        root.addChildren(treeBuilder.build())

        treeView = AndroidTreeView(activity, root)
        // With auto toggle off, tapping a quarter header does not expand it. The tap goes to the
        // presenter, and expanding happens only through toggleNode.
        treeView.setUseAutoToggle(false)

        // Old views are removed so that repeated loads replace the tree instead of stacking it.
        // The view!! calls throw if a load arrives while the view does not exist.
        view!!.findViewById<RelativeLayout>(R.id.tree_container).removeAllViews()
        view!!.findViewById<RelativeLayout>(R.id.tree_container).addView(treeView.view)
    }

    /**
     * Calling this before the first onLoadList throws UninitializedPropertyAccessException,
     * because nodeMap is lateinit.
     */
    override fun toggleNode(tag: String) {
        // Tags not in the current tree are ignored.
        if (nodeMap.containsKey(tag))
            treeView.toggleNode(nodeMap[tag])
    }

    /**
     * Данный метод вызывается при ошибке.
     * @param msg Текст ошибки.
     */
    override fun onError(msg: String) {
        showErrorDialog(context, "", msg)
    }

    /**
     * Отображение диалога загрузки.
     * @param msgId Идентификатор строки для отображения на диалоге.
     */
    override fun showProgress(msgId: Int) = showProgressDialog(msgId)

    /**
     * Скрывает диалог прогресса загрузки.
     */
    override fun hideProgress() = hideProgressDialog()

    override fun getDialogActivity(): Activity {
        return activity
    }

    /**
     * The dialog is created on first use only.
     */
    override val dialog: ProgressDialog by lazy { initDialog() }
}
