/*
 * List adapter for a collapsible tree of TreeNodeModel nodes. addNode flattens a node and its
 * descendants depth-first into allNodes and visibleNodes. showRootNodes then keeps only nodes of
 * depth 0 or less visible, and toggleNode flips a node's visible flag and rebuilds visibleNodes
 * from allNodes. getView draws leaf nodes (isEmpty) as contacts with avatar, phone and tag, and
 * branch nodes with an expand icon and a member count, indenting each row by 35px per depth level.
 */
package com.selnevio.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.R;
import com.selnevio.personaledit.TreeNodeModel;

import java.util.ArrayList;
import java.util.List;

public final class TreeListAdapter extends BaseAdapter {
	/**
	 * allNodes keeps every node in depth-first order, and visibleNodes is the subset shown.
	 * Positions passed to getView, getItem and toggleNode index into visibleNodes.
	 */
	private List allNodes = new ArrayList();
	private List visibleNodes = new ArrayList();
	
	private LayoutInflater inflater;
	private TreeListAdapter self = this;
	private boolean expanded = true;
	/**
	 * A value of -1 means no icon has been set. Unless setIcons runs before rows are bound, branch
	 * rows keep whatever image their layout or a recycled row had.
	 */
	private int expandIconRes = -1;
	private int collapseIconRes = -1;
	private Context context;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;
	
	public TreeListAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		imageLoader = ImageLoader.getInstance();
		
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_personal_avatar_preload)
				.showImageForEmptyUri(R.drawable.bg_personal_avatar_preload)
				.showImageOnFail(R.drawable.bg_personal_avatar_preload)
				.resetViewBeforeLoading(false)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	
	public final void collapseAll() {
		this.expanded = false;
	}
	
	public final void toggleNode(int position) {
		TreeNodeModel node = (TreeNodeModel) this.visibleNodes.get(position);
		// A null or leaf node is ignored. The rebuild keeps, in allNodes order, each node whose
		// isHidden() is false or that is a root. Which children appear therefore depends on what
		// TreeNodeModel.isHidden() returns after the flag is flipped.
		if(node != null && !node.isEmpty()) {
			node.setVisible(!node.isVisible());
			this.visibleNodes.clear();
			for(int i = 0; i < this.allNodes.size(); i++) {
				node = (TreeNodeModel) this.allNodes.get(i);
				if(!node.isHidden() || node.isRoot()) {
					this.visibleNodes.add(node);
				}
			} 
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * The add is recursive and depth-first: a root R with children A (which has child A1) and B
	 * gives R, A, A1, B. Every node is also appended to visibleNodes, so showRootNodes is what
	 * narrows the list to roots.
	 */
	public final void addNode(TreeNodeModel node) {
		this.visibleNodes.add(node);
		this.allNodes.add(node);
		if(!node.isEmpty()) {
			for(int i = 0; i < node.getChildren().size(); i++) {
				this.addNode((TreeNodeModel) node.getChildren().get(i));
			}
		}
	}
	
	public final void setIcons() {
		this.expandIconRes = R.drawable.tree_ex;
		this.collapseIconRes = R.drawable.tree_ec;
	}
	
	public final void showRootNodes() {
		// Every node's visible flag is cleared, so all branches start closed, and only nodes with
		// depth 0 or less are put back in visibleNodes.
		this.visibleNodes.clear();
		for(int i = 0; i < this.allNodes.size(); i++) {
			TreeNodeModel node = (TreeNodeModel) this.allNodes.get(i);
			if(node.getDepth() <= 0) {
				int level = node.getDepth();
				node.setVisible(false);
				this.visibleNodes.add(node);
				continue;
			}
			node.setVisible(false);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return this.visibleNodes.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return this.visibleNodes.get(position);
	}
	
	@Override
	public final long getItemId(int id) {
		return id;
	}
	
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		TreeViewHolder holder = null;
		
		if(convertView == null) {
			convertView = this.inflater.inflate(R.layout.listview_item_tree, null);
			holder = new TreeViewHolder(this);
			holder.iconView = (ImageView)convertView.findViewById(R.id.ivIcon);
			holder.textView = (TextView)convertView.findViewById(R.id.tvText);
			holder.expandIconView = (ImageView)convertView.findViewById(R.id.ivExEc);
			holder.numView = (TextView)convertView.findViewById(R.id.tv_num);
			holder.phoneView = (TextView)convertView.findViewById(R.id.tv_phone);		
			holder.avatarTextView = (TextView)convertView.findViewById(R.id.avatar_text);
			holder.tagView = (TextView)convertView.findViewById(R.id.tv_tag);
			convertView.setTag(holder);
		} else {
			holder = (TreeViewHolder) convertView.getTag();
		}
		
		TreeNodeModel node = (TreeNodeModel) this.visibleNodes.get(position);
		
		if(node != null) {
			holder.textView.setText(node.getName());
			
			// Each branch sets every view's visibility explicitly, because a recycled row may last
			// have shown the other kind of node.
			if(node.isEmpty()) {
				holder.expandIconView.setVisibility(View.GONE);
				holder.numView.setVisibility(View.GONE);
				holder.phoneView.setVisibility(View.VISIBLE);
				String phoneLog = "显示号码--------" + node.getUrl();
				holder.phoneView.setText(node.getUrl());
				holder.tagView.setVisibility(View.VISIBLE);
				holder.tagView.setText(node.getDescription());
				String tagLog = "显示Tag--------" + node.getDescription();
				
				if (node.getIcon() != null && !node.getIcon().equals("")) {
					holder.iconView.setVisibility(View.VISIBLE);
					holder.avatarTextView.setVisibility(View.GONE);
					String avatarLog = "多级列表展开的用户头像---------" + node.getIcon();
					imageLoader.displayImage(node.getIcon(), holder.iconView, displayOptions);
					holder.textView.setPadding(0, 0, 0, 0);
					holder.phoneView.setPadding(0, 0, 0, 0);
				} else {
					holder.iconView.setVisibility(View.GONE);
					holder.avatarTextView.setVisibility(View.VISIBLE);
					// Without an icon, the last character of the name stands in as the avatar:
					// "Alice" shows "e"; an empty name shows nothing.
					holder.avatarTextView.setText(node.getName().length() > 0 ? node.getName().substring(node.getName().length()-1,node.getName().length()) : "");
				}

				holder.textView.setGravity(Gravity.TOP);
				holder.textView.setTop(10);
				// The indent grows 35px per depth level, so depth 2 gives a 70px left padding,
				// with 3px on the other sides.
				convertView.setPadding(node.getDepth()*35, 3, 3, 3);
				
			} else {	
				holder.iconView.setVisibility(View.GONE);
				holder.avatarTextView.setVisibility(View.GONE);
				holder.phoneView.setVisibility(View.GONE);
				holder.tagView.setVisibility(View.GONE);
				holder.expandIconView.setVisibility(View.VISIBLE);
				holder.numView.setVisibility(View.VISIBLE);
				// A level of 0 or less hides the count. For example, level 12 shows "[12]人".
				if (node.getLevel() > 0) {
					holder.numView.setText("["+node.getLevel()+"]人");
				} else {
					holder.numView.setVisibility(View.GONE);
				}
				// An open branch (isVisible) gets expandIconRes and a closed one gets
				// collapseIconRes, each only when setIcons has set it.
				if (node.isVisible()) {
					if (this.expandIconRes != -1) {
						holder.expandIconView.setImageResource(this.expandIconRes);
					} 
				} else if (this.collapseIconRes != -1) {
					holder.expandIconView.setImageResource(this.collapseIconRes);
				}
				convertView.setPadding(node.getDepth()*35, 3, 3, 3);
				holder.phoneView.setPadding(0, 0, 0, 0);
			}
		}
		
		return convertView;
	}

}
