/*
 * Tree node that carries display fields, ordering keys (weight, sortIndex) and a visible flag.
 * Parent and child links are set separately: addChild only appends to this node's list, so the
 * child also needs setParent before isRoot, getDepth or isHidden see the link.
 */
package com.selnevio.personaledit;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形节点类
 */
public final class TreeNodeModel implements Comparable{

	private String name;
	private String url;
	private String icon;
	private String key;

	private String description = "";
	private int level;
	private int priority;
	private int sortIndex;
	private float weight;

	private int position = -1;
	private TreeNodeModel parent;
	/**
	 * Raw list in insertion order; getChildren returns this same list, so changes made through it
	 * alter the node.
	 */
	private List children = new ArrayList();

	private boolean expanded = false;
	private boolean visible = true;
	private boolean selectable = true;

	public TreeNodeModel(String name, String key) {
		super();
		this.name = name;
		this.key = key;
	}

	public TreeNodeModel() {
		super();
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getLevel() {
		return this.level;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final int getPriority() {
		return this.priority;
	}

	public final void setWeight(float weight) {
		this.weight = weight;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getUrl() {
		return this.url;
	}

	/**
	 * contains uses equals, which this class does not override, so only the identical instance is
	 * skipped; a separate node with equal fields is still added.
	 */
	public final void addChild(TreeNodeModel child) {
		if (!this.children.contains(child)) {
			this.children.add(child);
		}
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final String getIcon() {
		return this.icon;
	}

	public final void setParent(TreeNodeModel parent) {
		this.parent = parent;
	}

	public final boolean isEmpty() {
		return this.children.size() <= 0;
	}

	public final boolean isRoot() {
		return this.parent == null;
	}

	public final List getChildren() {
		return this.children;
	}

	/**
	 * Maps null to "", so together with the field's initializer getDescription never returns null.
	 */
	public final void setDescription(String description) {
		if (description != null)
			this.description = description;
		else
			this.description = "";
	}

	public final String getDescription() {
		return this.description;
	}

	public final void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public final int getSortIndex() {
		return this.sortIndex;
	}
	/**
	 * Recurses up the parent links: a root gives 0, its child 1, and a grandchild 2. The result is
	 * separate from the stored level.
	 */
	public final int getDepth() {
		if (this.parent == null)
			return 0;
		return this.parent.getDepth() + 1;
	}

	public final float getWeight() {
		return this.weight;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	/**
	 * For C under B under root A, the loop checks B and then A and returns true at the first
	 * invisible one, then returns !A.visible. C's own flag is never read; only a root answers with
	 * its own flag.
	 */
	public final boolean isHidden() {
		TreeNodeModel parent = this;
		while (parent.parent != null)
			if (!parent.parent.visible) {
				return true;
			} else
				parent = parent.parent;
		return !parent.visible;
	}
	
	@Override
	public final int compareTo(Object aNode) { // 自定义排序规则的函数
		// Null also fails instanceof, so it throws here too.
		if (!(aNode instanceof TreeNodeModel)) {
			throw new RuntimeException("不是TreeNodeModel对象");
		}
		TreeNodeModel node = (TreeNodeModel) aNode;
		// Lower weight sorts first, and equal weights fall back to lower sortIndex. Equal weight
		// and sortIndex yield 0.
		if (weight == node.weight && sortIndex == node.sortIndex) {
			return 0;
		}
		// Example: weight 1.0 and sortIndex 5 against weight 1.0 and sortIndex 3 gives res false,
		// so the result is 1.
		boolean res = false;
		if (weight < node.weight) {
			res = true;
		} else if (weight == node.weight) {
			res = sortIndex < node.sortIndex;
		}
		return res ? -1 : 1; // 若当前节点小返回 -1
		// 若当前节点大返回 1
	}
}
