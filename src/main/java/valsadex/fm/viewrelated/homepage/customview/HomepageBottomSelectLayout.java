/*
 * Builds a bottom-bar item from an icon and a label. The XML constructor inflates a child layout
 * and reads its text, text size, image and image size from the BottomSelectView styleable. It then
 * adds the child centered in this RelativeLayout. Callers switch the icon and label between
 * selected and unselected together through setLayoutSelect, or replace the label.
 */
package valsadex.fm.viewrelated.homepage.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valsadex.fm.activities.R;

public class HomepageBottomSelectLayout extends RelativeLayout implements View.OnClickListener{

	//------------控件对象------------
	private ImageView mBottomselectLayoutIv        = null;
	private TextView  mBottomselectLayoutTv        = null;
	  
	public HomepageBottomSelectLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Only this constructor, the one used when inflating from XML, calls initBottomSelectLayout.
	 * Views made with the other two have null child fields, so the setters below need an XML-built
	 * instance.
	 */
	public HomepageBottomSelectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBottomSelectLayout(context,attrs);
	}
	public HomepageBottomSelectLayout(Context context) {
		super(context);
	}
	
	public void initBottomSelectLayout(Context context, AttributeSet attrs) 
	{
		//处理布局相关
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null root drops the layout params written on the XML root, which is why
		// params are set by hand before addView below.
		final View view = inflater.inflate(R.layout.hp_bottomselectlayout, null);
		mBottomselectLayoutIv  = (ImageView)view.findViewById(R.id.bottomselect_layout_iv);
		mBottomselectLayoutTv  = (TextView)view.findViewById(R.id.bottomselect_layout_tv);
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.BottomSelectView);
		
		//属性下标：0文字，1图片，2文字大小，3图片大小
		String contentStr = typeArray.getString(R.styleable.BottomSelectView_selectText);
		setBottomselectLayoutTv(contentStr);
		int contentSize  = (int)typeArray.getDimension(R.styleable.BottomSelectView_selectTextSize, -1);
  		setBottomselectLayoutTvSize(contentSize);
  		
  		int resID 			 = typeArray.getResourceId(R.styleable.BottomSelectView_selectImage,-1);
  		setBottomselectLayoutIv(resID);
  		// When selectImageSize is absent, the -1 default reaches setBottomselectLayoutIvSize, and
  		// -1 equals LayoutParams.MATCH_PARENT, so the image then fills its parent.
  		int imageSize 		 = typeArray.getDimensionPixelSize(R.styleable.BottomSelectView_selectImageSize,-1);
  		setBottomselectLayoutIvSize(imageSize);
  		// Recycle only after the last read; the TypedArray must not be used afterwards.
  		typeArray.recycle();
		
		RelativeLayout.LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(layoutParams);
		this.addView(view);
	} 
  	
	@Override
	public void onClick(View v) {
		
	}
	
	public void setBottomselectLayoutTv(String bottomselect_text)
	{
		mBottomselectLayoutTv.setText(bottomselect_text);
	}
	public void setBottomselectLayoutTvSize(int textSize)
	{
	}
	public void setBottomselectLayoutIv(int bottomselect_image)
	{
		mBottomselectLayoutIv.setImageResource(bottomselect_image);
	}
	public void setBottomselectLayoutIvSize(int size)
	{
		// Fresh params replace whatever the inflated layout gave the image, keeping only
		// horizontal centering; width and height both become size pixels, e.g. 48 gives a 48x48
		// icon.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 
		param.height = size;
		param.width = size;
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);   
		mBottomselectLayoutIv.setLayoutParams(param);
	}
	
	//设置是否选中
	public void setLayoutSelect(boolean select)
	{
		// Both children share the selected state so their selector drawables and colors switch
		// together.
		mBottomselectLayoutTv.setSelected(select);
		mBottomselectLayoutIv.setSelected(select);
	}
	
	public void setLayoutText(String string){
		mBottomselectLayoutTv.setText(string);
	}
	
}
