/*
 * Feeds an expandable list in which each group is a ShopMapModel shown as a numbered line. Its
 * children are the entries of that model's list, cast to ShopMapDetailModel and shown as one text
 * each. An expanded group shows its text field and drops the arrow; a collapsed group hides the
 * text and shows a right arrow. Tapping a group's text calls the registered ShowMapListener with
 * the group position, unless that text was empty when the row was bound. Group and child ids come
 * from the models' getId, and the adapter declares them stable.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.ShopMapDetailModel;
import com.zalrorix.gaoduanbao.service.model.ShopMapModel;

import java.util.List;

public class ShopMapDetailAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	private List<ShopMapModel> list;
	private Context context;
	private ResourceUtil resourceUtil;
	private ShowMapListener showMapListener;
	
	public ShopMapDetailAdapter(Context context,List<ShopMapModel> list){
		this.list=list;
		this.context=context;
		this.mInflater = LayoutInflater.from(context);
		this.resourceUtil=ResourceUtil.getInstance(context);
	}
	
	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose model list is null counts as having no children, so getChild is not asked
		// for its entries.
		return (null==list.get(groupPosition).getList())?0:list.get(groupPosition).getList().size();
	}

	@Override
	public ShopMapModel getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public ShopMapDetailModel getChild(int groupPosition, int childPosition) {
		// Each element of the model's list is cast here, so every element must be a
		// ShopMapDetailModel.
		return (ShopMapDetailModel)list.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return list.get(groupPosition).getId();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return ((ShopMapDetailModel)list.get(groupPosition).getList().get(childPosition)).getId();
	}

	@Override
	public boolean hasStableIds() {
		// Declaring stable ids lets the list track rows by id across data changes. getGroupId and
		// getChildId must therefore stay unique and fixed per model.
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final ShopMapModel model=getGroup(groupPosition);
		ParentHolder holder;
		if(null==convertView){
			convertView=mInflater.inflate(R.layout.shop_map_detail_parent_item, null);
			holder=new ParentHolder();
			initGroupHolder(convertView, holder, groupPosition);
			convertView.setTag(holder);
		}else{
			holder=(ParentHolder)convertView.getTag();
		}
		// Passes a 1-based number, so group 0 is titled with "1".
		updateGroupHolder(holder, model, isExpanded, groupPosition+1);
		// The text is read after binding and captured, so the click check below sees the value as
		// it was at bind time.
		final String text=holder.getText().getText().toString();
		// The listener is replaced on every bind, so a reused row reports its current
		// groupPosition.
		holder.getText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(text.equals("")){
					return;
				}
				// Without a registered listener the tap does nothing.
				if(showMapListener!=null)
					showMapListener.shopMap(groupPosition);
			}
		});
		return convertView;
	}

	private void initGroupHolder(View convertView,ParentHolder holder,int groupPosition){
		holder.setTitle((TextView)convertView.findViewById(R.id.title_text));
		holder.setText((TextView)convertView.findViewById(R.id.text_text));
	}

	private void updateGroupHolder(ParentHolder holder,ShopMapModel model,boolean isExpanded,int position){
		// Fills the shop_line string resource with the line number passed as a string.
		holder.getTitle().setText(StringBundleUtil.resolveString(R.string.shop_line,position+"",context));
		if(isExpanded){
			holder.getText().setVisibility(View.VISIBLE);
			holder.getTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}else{
			holder.getText().setVisibility(View.GONE);
			holder.getTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, 
					R.drawable.raindrop3_arrow_toright, 0);
		}
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ShopMapDetailModel model=getChild(groupPosition, childPosition);
		ChildHolder holder;
		if(null==convertView){
			convertView=mInflater.inflate(R.layout.shop_map_detail_child_item, null);
			holder=new ChildHolder();
			initChildHolder(convertView, holder);
			convertView.setTag(holder);
		}else{
			holder=(ChildHolder)convertView.getTag();
		}
		updateChildHolder(holder, model);
		return convertView;
	}
	
	private void initChildHolder(View convertView,ChildHolder holder){
		// Child rows use the title_text id inside their own layout.
		holder.setDetail((TextView)convertView.findViewById(R.id.title_text));
	}

	private void updateChildHolder(ChildHolder holder,ShopMapDetailModel model){
		holder.getDetail().setText(model.getDetail());
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public List<ShopMapModel> getList() {
		return list;
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged.
	 */
	public void setList(List<ShopMapModel> list) {
		this.list = list;
	}
	
	final class ChildHolder{

		private TextView detail;

		public TextView getDetail() {
			return detail;
		}

		public void setDetail(TextView detail) {
			this.detail = detail;
		}
		
	}
	
	final class ParentHolder{

		private TextView title;
		private TextView text;
		
		public TextView getTitle() {
			return title;
		}
		public void setTitle(TextView title) {
			this.title = title;
		}
		public TextView getText() {
			return text;
		}
		public void setText(TextView text) {
			this.text = text;
		}

		
	}

	public void setShowMapListener(ShowMapListener showMapListener) {
		this.showMapListener = showMapListener;
	}


	/**
	 * Receives the 0-based position of the group whose text was tapped.
	 */
	public interface ShowMapListener{

		public void shopMap(int groupPosition);
		
	}
	
}
