/*
 * Opens the large-image viewer for a picture tapped in a topic row. The tapped view's id picks an
 * index from 0 to 8 into that row's attachments. Each case first stores position + 1 in the static
 * TopicAllSingleGroupActivity.sListPosition and then calls showLargeImage. The original and
 * forwarded picture grids use the same mapping.
 */
package com.selnevio.topic;

import android.view.View;

import com.selnevio.ew.activity.R;
import com.selnevio.topic.activity.msg.TopicAllSingleGroupActivity;

/*** 图片点击事件 ***/
final class TopicPicClickListener implements View.OnClickListener {
	final SingleGroupTopicAdapter adapter;
	/**
	 * Index of the row in adapter.list, fixed when the listener is created, so every lookup below
	 * reads that one row.
	 */
	int position = 0;

	public TopicPicClickListener(SingleGroupTopicAdapter adapter, int i) {
		super();
		this.adapter = adapter;
		position = i;
	}

	@Override
	public final void onClick(View v) {
		// This check reads the tapped row. Only empty strings for both URLs
		// and owner name skip opening; null values fall through to the switch.
		if (adapter.list.get(position).getAttachments() != null
				&& adapter.list.get(position).getAttachments().equals("")
				&& adapter.list.get(position).getNickname() != null
				&& adapter.list.get(position).getNickname().equals("")) {
			String string = "XYZ,modelSingleGroupAllTopicItem.gettid()="
					+ adapter.current.getTopicId();
		} else {
			// Example: tapping pic3 in row 4 stores 5 in sListPosition and opens attachment index
			// 2.
			switch (v.getId()) {
			// The single-picture view maps to index 0, the same as pic1.
			case R.id.item_single_group_topic_pic_single:
				// sListPosition is one-based: row 0 stores 1.
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 0, position);
				break;
			case R.id.item_single_group_topic_pic1:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 0, position);
				break;
			case R.id.item_single_group_topic_pic2:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 1, position);
				break;
			case R.id.item_single_group_topic_pic3:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 2, position);
				break;
			case R.id.item_single_group_topic_pic4:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 3, position);
				break;
			case R.id.item_single_group_topic_pic5:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 4, position);
				break;
			case R.id.item_single_group_topic_pic6:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 5, position);
				break;
			case R.id.item_single_group_topic_pic7:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 6, position);
				break;
			case R.id.item_single_group_topic_pic8:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 7, position);
				break;
			case R.id.item_single_group_topic_pic9:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 8, position);
				break;
			// The forwarded-picture views read the same getAttachments value as the original views
			// and map the same way: single and pic1 give 0, up to pic9 giving 8.
			case R.id.item_single_group_topic_forward_pic_single:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 0, position);
				break;
			case R.id.item_single_group_topic_forward_pic1:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 0, position);
				break;
			case R.id.item_single_group_topic_forward_pic2:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 1, position);
				break;
			case R.id.item_single_group_topic_forward_pic3:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 2, position);
				break;
			case R.id.item_single_group_topic_forward_pic4:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 3, position);
				break;
			case R.id.item_single_group_topic_forward_pic5:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 4, position);
				break;
			case R.id.item_single_group_topic_forward_pic6:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 5, position);
				break;
			case R.id.item_single_group_topic_forward_pic7:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 6, position);
				break;
			case R.id.item_single_group_topic_forward_pic8:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 7, position);
				break;
			case R.id.item_single_group_topic_forward_pic9:
				TopicAllSingleGroupActivity.sListPosition = position + 1;
				SingleGroupTopicAdapter.showLargeImage(adapter, adapter.list.get(position)
						.getAttachments(), 8, position);
				break;

			// Any other view id leaves the tap without effect.
			default:
				break;
			}

		}
	}
}
