/*
 * Binds an array of cost details to list rows that show a procedure's price breakdown: the covered
 * and uncovered items, a rewards block, a pie chart or a plain amount table, an index explanation
 * and a reference-based-benefit message box. getView inflates a row or reuses one and caches its
 * child views in a ViewHolder, then fills the row through one of two binders. The FLP flag is
 * computed once in the constructor, so every row of one adapter goes through the same binder. Both
 * binders build their amount tables with getPieChartTableLayout and their message boxes with
 * showRbbMessageBox. The per-row expanded state lives in an array indexed by position, so a
 * recycled row view takes the state of the position it is now showing.
 */
package com.obleto.clh.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.CLHProviderProfileActivity;
import com.obleto.clh.view.R;
import com.obleto.clh.webservices.model.CLHProviderDetailsResult;
import com.obleto.clh.webservices.model.CLHRewardCenterInfo;
import com.obleto.clh.webservices.model.parseddataholder.CostDetail;
import com.obleto.clh.webservices.model.parseddataholder.PriceAmount;
import com.obleto.clh.webservices.model.parseddataholder.PriceEstimate;
import com.obleto.clh.webservices.model.parseddataholder.RBBDetails;
import com.obleto.clh.webservices.model.parseddataholder.Result;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public final class CustomProviderCostAdapter extends BaseAdapter {
	/**
	 * One row of an amount table: a label, a styled amount, and colorIndex, which indexes colArray
	 * for a legend swatch; -1 means the row is drawn with no swatch.
	 */
	class PieChartRowInfo {

		public PieChartRowInfo(int ci, String labelName,
				SpannableStringBuilder amount) {
			super();
			this.colorIndex = ci;
			this.labelName = labelName;
			this.amount = amount;
		}

		public SpannableStringBuilder amount;
		public String labelName;
		public int colorIndex;
	}

	/**
	 * Caches a row's child views so a recycled row can be rebound without another findViewById;
	 * getView stores it as the row's tag.
	 */
	class ViewHolder {  
	    LinearLayout pieXChartValueTableLayout;
	    LinearLayout pieChartLayout;
	    TextView includeText;
	    LinearLayout middlelowerlayout;
	    LinearLayout rewardsContainerLayout;
	    ImageView rewardsSeparator;
	    TextView messageTextView;
	    TextView rbbCostMessageView;
	    TextView flp_message_textview;
	    TextView rewardsCenterLink;
	    TextView rewardsMessage2;
	    TextView rbbCostDescriptionView;
	    TextView rewardsMessage1;
	    TextView priceVarianceLabel;
	    LinearLayout chartViewLayout;
	    TextView rewardsHeader;
	    TextView rewardsAmount;
	    TextView priceVarianceText;
	    TextView visitlabel;
	    TextView notIncludeText;
	    TextView includelabel;
	    TextView notIncludelabel;
	    LinearLayout valueWithoutChartLayout;
	    CustomPieChartView chartView;
	    LinearLayout arrowLayout;
	    ImageView dottedLineSeparator;
	    ImageView flp_line_seperator;
	    LinearLayout middelLayout;
	    LinearLayout rbbInfoLayout;
	    ViewGroup parent;
	    ImageView btnArrow;
	  }
	
	/**
	 * Toggles the detail section of one row and keeps the shared isExpandState entry, the arrow
	 * image and the accessibility text in step; getView builds a new listener on every bind
	 * because the holder may be reused for another position.
	 */
	class ButtonClickListenerClass implements View.OnClickListener {
		int position = -1;
		private ViewHolder viewHolder;

		public ButtonClickListenerClass(int Pos, ViewHolder viewholder) {
			super();
			position = Pos;
			viewHolder = viewholder;
		}

		public void onClick(View v) {
			// The state is read before the toggle, so a row saved as collapsed expands and is then
			// marked true; the accessibility text then names the next action, collapsing.
			if (!isExpandState[position]) {

				expand(viewHolder.middlelowerlayout);
				isExpandState[position] = true;

				viewHolder.btnArrow.setImageResource(R.drawable.arrowup);
				CLHFactoryUtils.setAccessibilityText(viewHolder.arrowLayout, CLHUtils.appContext.getString(R.string.voiceOverCollapseContentButton), null);

			} else {
				collapse(viewHolder.middlelowerlayout);
				viewHolder.btnArrow.setImageResource(R.drawable.arrowdown);
				isExpandState[position] = false;
				CLHFactoryUtils.setAccessibilityText(viewHolder.arrowLayout, CLHUtils.appContext.getString(R.string.voiceOverExpandContentButton), null);
			}
		}
	}

	/**
	 * Legend and slice colours: index 0 for the out-of-pocket share, 1 for HRA, 2 for employer,
	 * and 3 for the rate row's swatch, matching the colorIndex values setCostView gives
	 * PieChartRowInfo.
	 */
	public static final int[] colArray = { Color.rgb(255, 204, 102),
			Color.rgb(255, 102, 0), Color.rgb(102, 153, 204),
			Color.rgb(204, 204, 204) };

	LayoutInflater mInflator;

	private CostDetail[] costDetail;
	private CLHProviderProfileActivity mContext;
	/**
	 * One entry per cost detail; every entry starts false in the constructor, so each row starts
	 * collapsed.
	 */
	private Boolean[] isExpandState;
	private boolean isRewardsEligible;
	private boolean isParentAbovePricePoint;
	private Handler handler;
	/**
	 * Set through setProviderIdForLogs and added to the expand and collapse analytics only when it
	 * is not null.
	 */
	private String providerId;
	private Result result;
	/**
	 * When true, every row is bound by setFLPCostData instead of setCostView.
	 */
	private boolean isFLP = false;

	/**
	 * The cost detail array and result must not be null: the constructor reads the array's length
	 * and calls result.isATP() at once.
	 */
	public CustomProviderCostAdapter(CLHProviderProfileActivity context,
			CostDetail[] _CostDetail, boolean isrewardsEligible,
			boolean isAbovePricePoint,Result result) {

		mContext = context;
		costDetail = _CostDetail;
		isRewardsEligible = isrewardsEligible;
		isParentAbovePricePoint = isAbovePricePoint;
		isExpandState = new Boolean[_CostDetail.length];
		for (int i = 0; i < _CostDetail.length; i++) {
			isExpandState[i] = false;
		}

		mInflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.result=result;
		// The provider details are read from the data model singleton only here, so a later change
		// to them does not switch an adapter that already exists between the two binders.
		CLHProviderDetailsResult pDetail = CLHDataModelManager.getInstant().getProviderDetailsResult();
		// FLP mode needs all four conditions: an ATP result, a result that may show only the
		// out-of-pocket cost, provider details present, and an FLP rate source.
		isFLP = result.isATP() && result.canShowOnlyOopCost() && pDetail != null && pDetail.isFLPRateSource();
	}

	public int getCount() {
		return costDetail.length;
	}

	public Object getItem(int position) {
		return costDetail[position];
	}

	/**
	 * Row ids are the positions themselves, so they are stable only while the array order stays
	 * unchanged.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated, its views are looked up, typefaces are set and a pie chart view is
	 * added once; a recycled row gets only its listener and expanded state reapplied. Both paths
	 * then bind the data, since the holder may have shown another position before.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View c = null;

		if (convertView == null) {
			c = mInflator.inflate(R.layout.cost_layout_item, parent, false);
			ViewHolder holder = new ViewHolder();

			holder.parent = parent;
			holder.btnArrow = ((ImageView) c.findViewById(R.id.btnArrow));
			holder.arrowLayout = ((LinearLayout) c
					.findViewById(R.id.arrow_layout));
			holder.dottedLineSeparator = (ImageView) c
					.findViewById(R.id.dotted_line_sep);
			holder.visitlabel = (TextView) c.findViewById(R.id.visitTextView);
			holder.visitlabel.setTypeface(CLHFactoryUtils.defaultFontBold);
			holder.includelabel = ((TextView) c
					.findViewById(R.id.label_included));
			holder.includelabel.setTypeface(CLHFactoryUtils.defaultFontBold);
			holder.notIncludelabel = ((TextView) c
					.findViewById(R.id.label_not_included));
			holder.notIncludelabel.setTypeface(CLHFactoryUtils.defaultFontBold);
			holder.rbbInfoLayout = (LinearLayout) c
					.findViewById(R.id.rbb_cost_info_layout);
			holder.rbbCostMessageView = (TextView) c
					.findViewById(R.id.rbb_cost_msg_textview);
			holder.rbbCostDescriptionView = (TextView) c
					.findViewById(R.id.rbb_cost_description_textview);

			holder.includeText = (TextView) c
					.findViewById(R.id.included_data_text_1);
			holder.includeText.setTypeface(CLHFactoryUtils.defaultFontNormal);
			holder.notIncludeText = (TextView) c
					.findViewById(R.id.not_included_data_text_1);
			holder.notIncludeText.setTypeface(CLHFactoryUtils.defaultFontNormal);
			holder.priceVarianceLabel = (TextView) c
					.findViewById(R.id.price_varience);
			holder.priceVarianceLabel.setTypeface(CLHFactoryUtils.defaultFontBold);
			holder.priceVarianceText = (TextView) c
					.findViewById(R.id.price_varience_text);
			holder.priceVarianceText.setTypeface(CLHFactoryUtils.defaultFontNormal);
			holder.middlelowerlayout = ((LinearLayout) c
					.findViewById(R.id.middlelowerlayout));
			// The detail section follows the saved expanded state. The arrow toggles it.
			holder.middlelowerlayout.setVisibility(isExpandState[position] ? View.VISIBLE : View.GONE);
			holder.arrowLayout
					.setOnClickListener(new ButtonClickListenerClass(position,
							holder));

			// The accessibility label names the action the arrow will perform: collapse when the
			// row is expanded, expand when it is collapsed.
			CLHFactoryUtils.setAccessibilityText(holder.arrowLayout, CLHUtils.appContext.getString(isExpandState[position] ? R.string.voiceOverCollapseContentButton : R.string.voiceOverExpandContentButton), null);

			holder.btnArrow.setImageResource(isExpandState[position] ? R.drawable.arrowup : R.drawable.arrowdown);
			holder.chartViewLayout = (LinearLayout) c
					.findViewById(R.id.chart_layout_item);

			// The pie chart is created in code, not inflated, and is sized as a square of
			// CustomPieChartView.pieChartSize converted to pixels; it is added once per inflated
			// row, and later binds only change its colours and values.
			holder.chartView = new CustomPieChartView(mContext);
			LayoutParams params = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.width = CLHUtils
					.getPixelValue(CustomPieChartView.pieChartSize);
			params.height = CLHUtils
					.getPixelValue(CustomPieChartView.pieChartSize);
			holder.chartView.setLayoutParams(params);
			holder.chartViewLayout.addView(holder.chartView);

			holder.messageTextView = (TextView) c
					.findViewById(R.id.messageTextView);
			holder.messageTextView.setTextColor(CLHUtils.TEXT_COLOR);
			// Hidden until a binder finds a message on the cost detail.
			holder.messageTextView.setVisibility(View.GONE);
			holder.messageTextView.setTypeface(CLHFactoryUtils.defaultFontNormal);

			holder.pieXChartValueTableLayout = (LinearLayout) c.findViewById(R.id.pieChartValuesTableLayout);
			holder.valueWithoutChartLayout = (LinearLayout) c.findViewById(R.id.valueWithoutChartLayout);
			// Hidden at first; setCostView decides between this plain table and the pie chart
			// layout.
			holder.valueWithoutChartLayout.setVisibility(View.GONE);
			holder.pieChartLayout = (LinearLayout) c.findViewById(R.id.pieChartLayout);

			holder.rewardsContainerLayout = (LinearLayout) c
					.findViewById(R.id.rewards_points_layout);
			holder.rewardsAmount = (TextView) c.findViewById(R.id.rewards_amount);
			holder.rewardsHeader = (TextView) c.findViewById(R.id.rewardsHeader);
			holder.rewardsMessage1 = (TextView) c
					.findViewById(R.id.rewardsMessage);
			holder.rewardsMessage2 = (TextView) c
					.findViewById(R.id.rewards_conversion);
			holder.rewardsCenterLink = (TextView) c
					.findViewById(R.id.rewards_center_link);
			holder.rewardsSeparator = (ImageView) c.findViewById(R.id.rewards_separator);
			holder.flp_message_textview =(TextView) c.findViewById(R.id.flp_message_textview);
			holder.flp_line_seperator =(ImageView)c.findViewById(R.id.flp_line_seperator);

			// The tag must be set before binding so that later calls with this row as convertView
			// can get the holder back.
			c.setTag(holder);
			if(!isFLP)
			setCostView(holder, position);
			else
				setFLPCostData(holder, position);

		} else {
			c = convertView;
			ViewHolder holder = (ViewHolder) c.getTag();
			// A new listener replaces the old one, which still points at the position this row
			// view showed before.
			holder.arrowLayout.setOnClickListener(new ButtonClickListenerClass(position, holder));
			holder.middlelowerlayout.setVisibility(isExpandState[position] ? View.VISIBLE : View.GONE);
			holder.btnArrow.setImageResource(isExpandState[position] ? R.drawable.arrowup : R.drawable.arrowdown);
			CLHFactoryUtils.setAccessibilityText(holder.arrowLayout, CLHUtils.appContext.getString(isExpandState[position] ? R.string.voiceOverCollapseContentButton : R.string.voiceOverExpandContentButton), null);
			if(!isFLP)
				setCostView(holder, position);
				else
					setFLPCostData(holder, position);
		}

		return c;

	}

	/**
	 * Fills one row in the normal, non-FLP mode. Text sections and their labels are hidden when
	 * blank, the rewards block is filled when eligible, and then either the message text or the
	 * price breakdown is shown. The breakdown builds two tables from the same amounts, one with
	 * colour swatches for the pie chart and one plain, and then chooses which one is visible.
	 */
	private void setCostView(ViewHolder viewHolder, int position) {
		// Both table containers are emptied first because the holder may still hold the tables
		// built for another position.
		viewHolder.valueWithoutChartLayout.removeAllViews();
		viewHolder.pieXChartValueTableLayout.removeAllViews();

		String includeText = costDetail[position].getIncludedText();
		String excludeText = costDetail[position].getExcludedText();
		String priceVarianceTxt = costDetail[position].getPriceVarianceText();
		viewHolder.includeText.setText(includeText);
		viewHolder.notIncludeText.setText(excludeText);
		// Only the displayed variance text is trimmed; the visibility test below trims again on
		// its own.
		viewHolder.priceVarianceText
				.setText(priceVarianceTxt != null ? priceVarianceTxt.trim()
						: priceVarianceTxt);

		if (includeText == null || includeText.trim().length() == 0) {
			viewHolder.includelabel.setVisibility(View.GONE);
			viewHolder.includeText.setVisibility(View.GONE);
		} else {
			viewHolder.includelabel.setVisibility(View.VISIBLE);
			viewHolder.includeText.setVisibility(View.VISIBLE);
		}

		if (excludeText == null || excludeText.trim().length() == 0) {
			viewHolder.notIncludelabel.setVisibility(View.GONE);
			viewHolder.notIncludeText.setVisibility(View.GONE);
		} else {
			viewHolder.notIncludelabel.setVisibility(View.VISIBLE);
			viewHolder.notIncludeText.setVisibility(View.VISIBLE);
		}

		if (priceVarianceTxt == null || priceVarianceTxt.trim().length() == 0) {
			viewHolder.priceVarianceLabel.setVisibility(View.GONE);
			viewHolder.priceVarianceText.setVisibility(View.GONE);
		} else {
			viewHolder.priceVarianceLabel.setVisibility(View.VISIBLE);
			viewHolder.priceVarianceText.setVisibility(View.VISIBLE);
		}

		// With no included, excluded or variance text there is nothing to expand, so the arrow and
		// the dotted separator are hidden.
		if ((excludeText == null || excludeText.trim().length() == 0)
				&& (includeText == null || includeText.trim().length() == 0)
				&& (priceVarianceTxt == null
						|| priceVarianceTxt.trim().length() == 0)) {
			viewHolder.arrowLayout.setVisibility(View.GONE);
			viewHolder.dottedLineSeparator.setVisibility(View.GONE);
		} else {
			viewHolder.arrowLayout.setVisibility(View.VISIBLE);
			viewHolder.dottedLineSeparator.setVisibility(View.VISIBLE);
		}

		String producerName = costDetail[position].getProcedureName();
		viewHolder.visitlabel.setText(producerName);

		// The rewards block is shown only when the adapter was built as rewards eligible and this
		// detail has a points value.
		if (isRewardsEligible && costDetail[position].getRewardsPoints() != null) {
			final String points = costDetail[position].getRewardsPoints();
			
			viewHolder.rewardsSeparator.setVisibility(View.VISIBLE);
			viewHolder.rewardsContainerLayout.setVisibility(View.VISIBLE);
			viewHolder.rewardsAmount
					.setTypeface(CLHFactoryUtils.defaultFontNormal);
			
			viewHolder.rewardsAmount.setTextSize(CLHUtils.getProportionalFontHeight(8f));
			viewHolder.rewardsAmount.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			viewHolder.rewardsAmount.setText(CLHUtils
					.convertToDecimalFormat(points));

			viewHolder.rewardsHeader.setTypeface(CLHFactoryUtils.defaultFontBold);
			
			viewHolder.rewardsHeader.setTextSize(CLHUtils.getProportionalFontHeight(9.5f));
			viewHolder.rewardsHeader.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			final CLHRewardCenterInfo rewardCenterInfo = CLHDataModelManager
					.getInstant().getRewardsCenterInfo();
			// A registered member sees the program name from the reward center info; anyone else
			// sees the generic rewards label.
			if (rewardCenterInfo != null
					&& rewardCenterInfo.isRegisteredForRewards()) {
				viewHolder.rewardsHeader.setText(rewardCenterInfo
						.getRewardsProgramName());
			} else {
				viewHolder.rewardsHeader
						.setText(R.string.providerDetailPagePriceTabRewardLabelText);
			}

			viewHolder.rewardsMessage1
					.setTypeface(CLHFactoryUtils.defaultFontNormal);
			viewHolder.rewardsMessage1.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);

			viewHolder.rewardsMessage1.setText(String.format(mContext
					.getResources().getString(
							R.string.providerDetailPagePriceTabRewardInfoLabelText), points));

			viewHolder.rewardsMessage2
					.setTypeface(CLHFactoryUtils.defaultFontNormal);
			viewHolder.rewardsMessage2.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);

			// The conversion line is built by concatenation, for example points "500", value "$5"
			// and explanation "in rewards" give "500 points = $5 in rewards".
			if (costDetail[position].getRewardsValue() != null) {
				viewHolder.rewardsMessage2.setVisibility(View.VISIBLE);
				viewHolder.rewardsMessage2.setText(points + " points = "
						+ costDetail[position].getRewardsValue() + " "
						+ costDetail[position].getRewardsValueExplanation());
			} else {
				viewHolder.rewardsMessage2.setVisibility(View.GONE);
			}
			viewHolder.rewardsCenterLink
					.setTypeface(CLHFactoryUtils.defaultFontNormal);
			viewHolder.rewardsCenterLink.setTextColor(CLHUtils.LINK_TEXT_COLOR);

			// The listener keeps the reward center info read during this bind; with no info, or no
			// rewards present, a click shows the error alert instead of opening the reward center.
			viewHolder.rewardsCenterLink.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (rewardCenterInfo != null
							&& rewardCenterInfo.isRewardsPresent()) {
						mContext.startRewardCenterActivity();
					} else {
						CLHUtils.showAlertMessage(mContext,
								CLHWebUtils.ERROR_STRING, mContext
										.getResources().getString(
												R.string.alertMessageTitleText));
					}
				}
			});
		} else {
			viewHolder.rewardsSeparator.setVisibility(View.GONE);
			viewHolder.rewardsContainerLayout.setVisibility(View.GONE);
		}

		final RBBDetails rbbDetails = costDetail[position].getRbbDetails();
		String msg = costDetail[position].getMessage();
		// A message on the cost detail replaces the whole breakdown; the chart layout is hidden in
		// the else branch below.
		if (msg == null) {
			viewHolder.messageTextView.setVisibility(View.GONE);
			viewHolder.pieChartLayout.setVisibility(View.VISIBLE);
			PriceEstimate estimate = costDetail[position].getEstimate();
			ArrayList<Integer> chartColors = new ArrayList<Integer>();
			ArrayList<Integer> values = new ArrayList<Integer>();
			ArrayList<PieChartRowInfo> chartRowInfoList = new ArrayList<CustomProviderCostAdapter.PieChartRowInfo>();
			ArrayList<PieChartRowInfo> oopChartRowInfoList = new ArrayList<CustomProviderCostAdapter.PieChartRowInfo>();
			boolean isAbovePricePoint = false;
			if (estimate != null) {

				// amount types: 0 = rate, 1 = out of pocket, 2 = HRA, 3 = employer
				PriceAmount yourCurrentAmount = estimate
						.getSelectedTypeAmount(1);
				PriceAmount hospitalCost = estimate
						.getSelectedTypeAmount(0);
				PriceAmount your_hraCost = estimate
						.getSelectedTypeAmount(2);
				PriceAmount your_employerCost = estimate
						.getSelectedTypeAmount(3);

				String totalPriceText = mContext.getResources().getString(R.string.estimatedPriceText)+": ";
				TypefaceSpan fontAwesomeSpan = new CustomTypefaceSpan("", CLHFactoryUtils.defaultFontBold);
				
				// When the out-of-pocket amount is an index instead of a figure, no chart rows are
				// built: only the fair price, when present, and the estimated total go into the
				// plain table.
				if (yourCurrentAmount != null && yourCurrentAmount.isTypeIndex()) {
					if(costDetail[position].getFairPrice()!=null){
						SpannableStringBuilder builder = new SpannableStringBuilder(costDetail[position].getFairPrice());
						builder.setSpan(fontAwesomeSpan, 0,builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						oopChartRowInfoList.add(new PieChartRowInfo(-1,"Fair price: ", builder));
					}
					
					if (hospitalCost != null) {
						oopChartRowInfoList.add(new PieChartRowInfo(-1,
								totalPriceText, hospitalCost
										.getAmountTypeMaxString()));
					}

				} else {
					if (hospitalCost != null) {
						// A rate given as a figure gets a swatch row with colour 3 in the chart
						// table as well as a plain row; a rate given as an index gets only plain
						// rows, led by the fair price when it is present.
						if (!hospitalCost.isTypeIndex()) {
							chartRowInfoList.add(new PieChartRowInfo(3,
									totalPriceText, hospitalCost
											.getAmountTypeMaxString()));
							oopChartRowInfoList.add(new PieChartRowInfo(-1,
									totalPriceText, hospitalCost
											.getAmountTypeMaxString()));
						} else {
							if (hospitalCost != null) {	
								if(costDetail[position].getFairPrice()!=null){
									SpannableStringBuilder builder = new SpannableStringBuilder(costDetail[position].getFairPrice());
									builder.setSpan(fontAwesomeSpan, 0,builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									oopChartRowInfoList.add(new PieChartRowInfo(-1,"Fair price: ", builder));
								}
								
								oopChartRowInfoList.add(new PieChartRowInfo(-1,
										totalPriceText, hospitalCost
												.getAmountTypeMaxString()));
							}
						}
					}
				}

				// Above-price-point styling needs both the adapter-level flag and the
				// out-of-pocket amount's own flag.
				if (isParentAbovePricePoint && yourCurrentAmount != null
						&& yourCurrentAmount.isAbovePricePoint()) {
					isAbovePricePoint = yourCurrentAmount.isAbovePricePoint();
				}

				// A pie value of -1, or an index-type amount, keeps the amount out of the chart
				// values; its label row may still be added below.
				if (yourCurrentAmount != null
						&& -1 != yourCurrentAmount.getPieChartValue()
						&& !yourCurrentAmount.isTypeIndex()) {

					// The colour is added only for a positive value, which keeps the colour list
					// in step with graphValues, the positive values passed to the chart.
					values.add(yourCurrentAmount.getPieChartValue());
					if (yourCurrentAmount.getPieChartValue() > 0) {
						chartColors.add(colArray[0]);
					}

				}

				if (your_hraCost != null
						&& -1 != your_hraCost.getPieChartValue()
						&& !your_hraCost.isTypeIndex()) {

					values.add(your_hraCost.getPieChartValue());
					if (your_hraCost.getPieChartValue() > 0) {
						chartColors.add(colArray[1]);
					}
				}

				if (your_employerCost != null
						&& -1 != your_employerCost.getPieChartValue()
						&& !your_employerCost.isTypeIndex()) {

					chartColors.add(colArray[2]);
					if (your_employerCost.getPieChartValue() > 0) {
						values.add(your_employerCost.getPieChartValue());
					}
				}
				// Rows are added in the order rate, HRA, employer, you pay, so the you-pay row,
				// when present, is the last row and gets the separator line and the larger amount
				// text from getPieChartTableLayout.
				if (your_hraCost != null) {
					String key = "HRA pays: ";

					chartRowInfoList.add(new PieChartRowInfo(1, key,
							your_hraCost.getAmountTypeMaxString()));
					oopChartRowInfoList.add(new PieChartRowInfo(-1, key,
							your_hraCost.getAmountTypeMaxString()));
				}

				if (your_employerCost != null) {
					chartRowInfoList.add(new PieChartRowInfo(
							2,
							costDetail[position].getEmployerName() + " " + mContext.getString(R.string.guidancePagePaysText) + ": ",
							your_employerCost.getAmountTypeMaxString()));
					oopChartRowInfoList.add(new PieChartRowInfo(
							-1,
							costDetail[position].getEmployerName() + " " + mContext.getString(R.string.guidancePagePaysText) + ": ",
							your_employerCost.getAmountTypeMaxString()));
				}

				
				if (yourCurrentAmount != null
						&& !yourCurrentAmount.isTypeIndex()) {
					String key = mContext.getString(R.string.clhYouPayLabelText) + ": ";
					chartRowInfoList.add(new PieChartRowInfo(0, key,
							yourCurrentAmount.getAmountTypeMaxString()));
					oopChartRowInfoList.add(new PieChartRowInfo(-1, key,
							yourCurrentAmount.getAmountTypeMaxString()));
				}

				// Both tables are always built; the visibility switch after the chart check
				// decides which one the user sees.
				viewHolder.pieXChartValueTableLayout
						.addView(getPieChartTableLayout(chartRowInfoList, true,
								isAbovePricePoint));
				viewHolder.valueWithoutChartLayout
						.addView(getPieChartTableLayout(oopChartRowInfoList,
								false, isAbovePricePoint));

				// The out-of-pocket index takes precedence; the rate index is explained only when
				// the out-of-pocket amount is not an index.
				if (yourCurrentAmount != null && yourCurrentAmount.isTypeIndex()) {
					addIndexExplanation(yourCurrentAmount.getIndex(),
							viewHolder.valueWithoutChartLayout);
				} else if (hospitalCost != null && hospitalCost.isTypeIndex()) {
					addIndexExplanation(hospitalCost.getIndex(),
							viewHolder.valueWithoutChartLayout);
				}
				
				// Notes are scanned in order and the scan stops at the first non-empty exemption
				// message.
				String strRbbExemptionMessage = null;
				if(costDetail[position]!=null){
					CostDetail item = costDetail[position];
					ArrayList<Hashtable<String, String>> notesList = item.getEstimate().getNotesList();
					for(int i=0;i<notesList.size();i++){
						strRbbExemptionMessage = notesList.get(i).get("RbbExemptionMessage");
						if(!TextUtils.isEmpty(strRbbExemptionMessage))
							break;
					}
				}
				
				// An exemption message takes precedence over the above-price-point box; when
				// neither applies, the RBB box is hidden.
				if(strRbbExemptionMessage!=null){
					showRbbMessageBox(viewHolder, null, null, strRbbExemptionMessage);
				}else if (rbbDetails != null && isParentAbovePricePoint
						&& yourCurrentAmount != null
						&& yourCurrentAmount.isAbovePricePoint()) {
					
					showRbbMessageBox(viewHolder, rbbDetails.getMaxCoveredPriceLabel(), rbbDetails.getPricePoint(), null);
					
				} else {
					viewHolder.rbbInfoLayout.setVisibility(View.GONE);
				}
			}

			// The chart receives the colour list even when the checks below hide the chart.
			viewHolder.chartView.setColorArray(chartColors);
			boolean isHideChartlayout = false;

			// Worked cases: with two or fewer values a single zero hides the chart, so [0, 50] is
			// hidden at i = j = 0. With more than two values a zero is compared only with other
			// entries, so [0, 30, 70] keeps the chart and draws 30 and 70, while [0, 0, 100] is
			// hidden at i = 0, j = 1.
			for (int i = 0; i < values.size(); i++) {
				for (int j = i; j < values.size(); j++) {
					if (i == j && values.size() > 2) {
						continue;
					} else {
						if (values.get(i) == 0 && values.get(j) == 0) {
							isHideChartlayout = true;
							break;
						}
					}
				}

				if (isHideChartlayout) {
					break;
				}
			}

			if (!isHideChartlayout) {
				ArrayList<Integer> graphValues = new ArrayList<Integer>();
				if (values != null && !values.isEmpty())
					for (int i = 0; i < values.size(); i++) {
						if (values.get(i) > 0)
							graphValues.add(values.get(i));
					}
				viewHolder.chartView.setValues(graphValues);
			}

			// The chart is shown only for two or more values that pass the zero check; one value,
			// none, or a hidden chart falls back to the plain table.
			if (1 < values.size() && !isHideChartlayout) {
				viewHolder.valueWithoutChartLayout.setVisibility(View.GONE);
				viewHolder.pieChartLayout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.valueWithoutChartLayout.setVisibility(View.VISIBLE);
				viewHolder.pieChartLayout.setVisibility(View.GONE);
			}
		} else {
			viewHolder.messageTextView.setVisibility(View.VISIBLE);
			viewHolder.messageTextView.setText(msg);
			viewHolder.pieChartLayout.setVisibility(View.GONE);
		}

	
	}
	/**
	 * Fills one row in FLP mode: the ATP message and its separator are shown, the variance section
	 * is always hidden, the chart layout is never shown, and only a you-pay row is built into the
	 * plain table. The message text, index explanation and RBB box follow the same precedence as
	 * setCostView.
	 */
	private void setFLPCostData(ViewHolder viewHolder, int position) {
		// Emptied first, as in setCostView, because the holder may carry tables from another
		// position.
		viewHolder.valueWithoutChartLayout.removeAllViews();
		viewHolder.pieXChartValueTableLayout.removeAllViews();
		viewHolder.flp_message_textview.setText(result.getAtp_message());
		viewHolder.flp_message_textview.setVisibility(View.VISIBLE);
		viewHolder.flp_line_seperator.setVisibility(View.VISIBLE);
		String includeText = costDetail[position].getIncludedText();
		String excludeText = costDetail[position].getExcludedText();
		viewHolder.includeText.setText(includeText);
		viewHolder.notIncludeText.setText(excludeText);

		if (includeText == null || includeText.trim().length() == 0) {
			viewHolder.includelabel.setVisibility(View.GONE);
			viewHolder.includeText.setVisibility(View.GONE);
		} else {
			viewHolder.includelabel.setVisibility(View.VISIBLE);
			viewHolder.includeText.setVisibility(View.VISIBLE);
		}

		if (excludeText == null || excludeText.trim().length() == 0) {
			viewHolder.notIncludelabel.setVisibility(View.GONE);
			viewHolder.notIncludeText.setVisibility(View.GONE);
		} else {
			viewHolder.notIncludelabel.setVisibility(View.VISIBLE);
			viewHolder.notIncludeText.setVisibility(View.VISIBLE);
		}
		
		  viewHolder.priceVarianceLabel.setVisibility(View.GONE);
		  viewHolder.priceVarianceText.setVisibility(View.GONE);

		// Unlike setCostView, only the included and excluded texts decide whether the arrow is
		// shown, since the variance section is never shown here.
		if ((excludeText == null || excludeText.trim().length() == 0)
				&& (includeText == null || includeText.trim().length() == 0)) {
			viewHolder.arrowLayout.setVisibility(View.GONE);
			viewHolder.dottedLineSeparator.setVisibility(View.GONE);
		} else {
			viewHolder.arrowLayout.setVisibility(View.VISIBLE);
			viewHolder.dottedLineSeparator.setVisibility(View.VISIBLE);
		}

		String producerName = costDetail[position].getProcedureName();
		viewHolder.visitlabel.setText(producerName);

		// This binder only hides the rewards block; it never fills it.
		if (!isRewardsEligible || costDetail[position].getRewardsPoints() == null) {
			viewHolder.rewardsSeparator.setVisibility(View.GONE);
			viewHolder.rewardsContainerLayout.setVisibility(View.GONE);
		}
		final RBBDetails rbbDetails = costDetail[position].getRbbDetails();
		String msg = costDetail[position].getMessage();
		if (msg != null) {
			viewHolder.messageTextView.setVisibility(View.VISIBLE);
			viewHolder.messageTextView.setText(msg);
			viewHolder.pieChartLayout.setVisibility(View.GONE);
		} else {
			viewHolder.messageTextView.setVisibility(View.GONE);
			viewHolder.pieChartLayout.setVisibility(View.GONE);
			PriceEstimate estimate = costDetail[position].getEstimate();
			ArrayList<Integer> values = new ArrayList<Integer>();
			ArrayList<PieChartRowInfo> oopChartRowInfoList = new ArrayList<CustomProviderCostAdapter.PieChartRowInfo>();
			boolean isAbovePricePoint = false;
			if (estimate != null) {

				// amount types: 0 = rate, 1 = out of pocket
				PriceAmount yourCurrentAmount = estimate
						.getSelectedTypeAmount(1);
				PriceAmount hospitalCost = estimate
						.getSelectedTypeAmount(0);
				// Above-price-point styling needs both the adapter-level flag and the
				// out-of-pocket amount's own flag.
				if (isParentAbovePricePoint && yourCurrentAmount != null
						&& yourCurrentAmount.isAbovePricePoint()) {
					isAbovePricePoint = yourCurrentAmount.isAbovePricePoint();
				}
				// An index-type out-of-pocket amount adds no row; it is explained below by
				// addIndexExplanation.
				if (yourCurrentAmount != null
						&& !yourCurrentAmount.isTypeIndex()) {
					String key = mContext.getString(R.string.clhYouPayLabelText) + ": ";
					oopChartRowInfoList.add(new PieChartRowInfo(-1, key,
							yourCurrentAmount.getAmountTypeMaxString()));
				}
				
				viewHolder.valueWithoutChartLayout
						.addView(getPieChartTableLayout(oopChartRowInfoList,
								false, isAbovePricePoint));

				if (yourCurrentAmount != null && yourCurrentAmount.isTypeIndex()) {
					addIndexExplanation(yourCurrentAmount.getIndex(),
							viewHolder.valueWithoutChartLayout);
				} else if (hospitalCost != null && hospitalCost.isTypeIndex()) {
					addIndexExplanation(hospitalCost.getIndex(),
							viewHolder.valueWithoutChartLayout);
				}
					
				// The first non-empty exemption message in the notes wins and takes precedence
				// over the above-price-point box, as in setCostView.
				String strRbbExemptionMessage = null;
				if(costDetail[position]!=null){
					CostDetail item = costDetail[position];
					ArrayList<Hashtable<String, String>> notesList = item.getEstimate().getNotesList();
					for(int i=0;i<notesList.size();i++){
						strRbbExemptionMessage = notesList.get(i).get("RbbExemptionMessage");
						if(!TextUtils.isEmpty(strRbbExemptionMessage))
							break;
					}
				
				}
				
				if(strRbbExemptionMessage!=null){
					showRbbMessageBox(viewHolder, null, null, strRbbExemptionMessage);
				}else if (rbbDetails != null && isParentAbovePricePoint
						&& yourCurrentAmount != null
						&& yourCurrentAmount.isAbovePricePoint()) {
					
					showRbbMessageBox(viewHolder, rbbDetails.getMaxCoveredPriceLabel(), rbbDetails.getPricePoint(), null);
					
				} else {
					viewHolder.rbbInfoLayout.setVisibility(View.GONE);
				}

			}
			if (1 >= values.size()) {
				viewHolder.valueWithoutChartLayout.setVisibility(View.VISIBLE);
			}
		}

	
	}

	/**
	 * Shows the RBB box in one of two modes. A non-null exemption message is shown as the
	 * description, with the headline view hidden. Otherwise a headline with the price indicator
	 * image and the max covered label is shown, along with a formatted description. In both modes
	 * the education page link text is appended and made clickable.
	 */
	private void showRbbMessageBox(final ViewHolder viewHolder,
			String rbbMaxCoveredPriceLabel, String rbbPricePoint, String strRbbExemptionMessage) {

		if(strRbbExemptionMessage!=null){
			
			// The headline view is hidden in this mode because the exemption message itself is the
			// whole description.
			viewHolder.rbbInfoLayout.setVisibility(View.VISIBLE);	
			viewHolder.rbbCostMessageView.setVisibility(View.GONE);
		
			// add a footer
			String leadingTxt = strRbbExemptionMessage;
			String leading = leadingTxt;
			
			String trailingTxt = mContext.getResources().getString(
					R.string.providerDetailPagePriceTabRbbEducationPageHyperlinkLabelText);
			String trailing = trailingTxt;

			SpannableStringBuilder footerBuilder = new SpannableStringBuilder();
			footerBuilder.append(leading);
			footerBuilder.append(trailing);
			
			ClickableSpan link2 = new ClickableSpan() {
				public void updateDrawState(TextPaint ds) {
					ds.setColor(CLHUtils.LINK_TEXT_COLOR);
					ds.setUnderlineText(false);
				};

				public void onClick(View widget) {
					mContext.callEducationPageAPI();
				}
			};
			// The span starts where the leading text ends, so only the appended link text is
			// clickable; for a leading text of 40 characters and a link of 12 the span covers 40
			// to 52.
			footerBuilder.setSpan(link2, leading.length(),
					leading.length() + trailing.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			viewHolder.rbbCostDescriptionView.setTypeface(CLHFactoryUtils.defaultFontNormal);
			viewHolder.rbbCostDescriptionView.setText(footerBuilder);
			// ClickableSpan receives taps only when the TextView has a LinkMovementMethod, so this
			// line is what makes the link work.
			viewHolder.rbbCostDescriptionView.setMovementMethod(LinkMovementMethod.getInstance());
			viewHolder.rbbCostDescriptionView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			viewHolder.rbbCostDescriptionView.setLinkTextColor(CLHUtils.LINK_TEXT_COLOR);
			viewHolder.rbbCostDescriptionView.setLineSpacing(1.2f, 1.2f);	
			
		}else{
			viewHolder.rbbInfoLayout.setVisibility(View.VISIBLE);
			viewHolder.rbbCostMessageView.setTypeface(CLHFactoryUtils.defaultFontNormal);
			viewHolder.rbbCostMessageView.setTextColor(CLHUtils.TEXT_COLOR_RBB);
			
			viewHolder.rbbCostMessageView
					.setText(CLHFactoryUtils.getImageSpannableText(
							mContext.getResources().getDrawable(
									R.drawable.rbb_price_indicator),
							mContext.getResources().getString(R.string.exceedsTheText)
									+ " " + rbbMaxCoveredPriceLabel));

			// add a footer
			String leadingTxt = String.format(
					mContext.getResources().getString(
							R.string.providerDetailPagePriceTabRbbNotificationInfo1LabelText)
							+ " ",  rbbMaxCoveredPriceLabel, rbbPricePoint);
			String leading = leadingTxt + ".";
			
			String trailingTxt = mContext.getResources().getString(
					R.string.providerDetailPagePriceTabRbbEducationPageHyperlinkLabelText);
			String trailing = trailingTxt;

			SpannableStringBuilder footerBuilder = new SpannableStringBuilder();
			footerBuilder.append(leading);
			footerBuilder.append(trailing);

			ClickableSpan link2 = new ClickableSpan() {
				public void updateDrawState(TextPaint ds) {
					ds.setColor(CLHUtils.LINK_TEXT_COLOR);
					ds.setUnderlineText(false);
				};

				public void onClick(View widget) {
					mContext.callEducationPageAPI();
				}
			};
			// The span again covers only the appended link text, from the end of the leading
			// sentence to the end of the builder.
			footerBuilder.setSpan(link2, leading.length(),
					leading.length() + trailing.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			viewHolder.rbbCostDescriptionView.setTypeface(CLHFactoryUtils.defaultFontNormal);
			viewHolder.rbbCostDescriptionView.setText(footerBuilder);
			viewHolder.rbbCostDescriptionView.setMovementMethod(LinkMovementMethod.getInstance());
			viewHolder.rbbCostDescriptionView.setTextColor(CLHUtils.DEFAULT_TEXT_COLOR);
			viewHolder.rbbCostDescriptionView.setLinkTextColor(CLHUtils.LINK_TEXT_COLOR);
			viewHolder.rbbCostDescriptionView.setLineSpacing(1.2f, 1.2f);
		}
		
	}

	/**
	 * Adds a text under the plain amount table that explains a price index: values 1 to 4 map to
	 * four strings, from much better than a fair price to much higher than it. Any other value
	 * leaves the view added but hidden.
	 */
	private void addIndexExplanation(int index, LinearLayout rootLayout) {

		TextView indextExplanationTxt = new TextView(mContext);

		// The text starts with a space and has five-padding on the left, so it lines up with the
		// label column of the table above it.
		indextExplanationTxt
				.setPadding(
						(int) mContext.getResources().getDimension(
								R.dimen.default_five_padding),
						0,
						(int) mContext.getResources().getDimension(
								R.dimen.default_two_padding), 0);

		LayoutParams txtParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		indextExplanationTxt.setTypeface(CLHFactoryUtils.defaultFontBold);
		indextExplanationTxt.setTextSize(CLHUtils
				.getProportionalFontHeight(9.0f));
		indextExplanationTxt.setSingleLine(false);
		indextExplanationTxt.setLayoutParams(txtParams);
		indextExplanationTxt.setTextColor(CLHUtils.TEXT_COLOR);
		rootLayout.addView(indextExplanationTxt);

		switch (index) {
		case 1:
			indextExplanationTxt.setText(" "
					+ mContext.getResources().getString(
							R.string.muchBetterThanFarePrice));
			break;
		case 2:
			indextExplanationTxt.setText(" "
					+ mContext.getResources().getString(
							R.string.nearFarePrice));
			break;
		case 3:
			indextExplanationTxt.setText(" "
					+ mContext.getResources().getString(
							R.string.slightlyAboveFarePrice));
			break;
		case 4:
			indextExplanationTxt.setText(" "
					+ mContext.getResources().getString(
							R.string.muchHigherThanFarePrice));
			break;
		default:
			indextExplanationTxt.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Builds a table with one row per non-null entry: an optional colour swatch and a label in a
	 * weighted column, then the amount in a second column. When isPiechart is true the amount
	 * column gets a fixed width so the legend lines up next to the chart; otherwise it wraps its
	 * content. A list with no entries gives an empty table.
	 */
	private TableLayout getPieChartTableLayout(
			ArrayList<PieChartRowInfo> rowInfoList, boolean isPiechart,
			boolean isAbovePricePoint) {
		int PADDING_2_DIP = (int) mContext.getResources().getDimension(
				R.dimen.default_two_padding);

		TableLayout tableLayout = new TableLayout(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tableLayout.setLayoutParams(layoutParams);
		tableLayout.setPadding(0, 0, 0, PADDING_2_DIP);
		tableLayout.setStretchAllColumns(true);
		int size = rowInfoList.size();
		for (int i = 0; i < size; i++) {
			if (null != rowInfoList.get(i)) {
				SpannableStringBuilder amount = rowInfoList.get(i).amount;
				String labelName = rowInfoList.get(i).labelName;
				int ci = rowInfoList.get(i).colorIndex;

				int padding_top = 0;
				// A separator line goes only above the last row of a list with two or more
				// entries, and that row also gets extra top padding; a one-row table has no
				// separator.
				if (i != 0 && i == size - 1) {
					// add a horizontal line
					padding_top = 2 * PADDING_2_DIP;
					{
						// The separator is a TableRow two pixels high, filled with light grey and
						// with a right margin so it stops short of the edge.
						TableRow row = new TableRow(mContext);
						row.setGravity(Gravity.CENTER_VERTICAL);
						TableLayout.LayoutParams param = new TableLayout.LayoutParams(
								TableLayout.LayoutParams.FILL_PARENT, 2);
						param.rightMargin = PADDING_2_DIP;
						row.setPadding(0, 0, 2 * PADDING_2_DIP, 1);
						row.setBackgroundColor(Color.LTGRAY);
						row.setLayoutParams(param);
						tableLayout.addView(row);
					}
				}

				// add row
				TableRow row = new TableRow(mContext);
				row.setGravity(Gravity.CENTER_VERTICAL);
				TableLayout.LayoutParams param = new TableLayout.LayoutParams(
						TableLayout.LayoutParams.WRAP_CONTENT,
						TableLayout.LayoutParams.WRAP_CONTENT);
				row.setPadding(
						0,
						padding_top,
						0,
						(int) mContext.getResources().getDimension(
								R.dimen.default_five_padding));
				row.setLayoutParams(param);

				// add label
				LinearLayout labelLayout = new LinearLayout(mContext);
				labelLayout.setOrientation(LinearLayout.HORIZONTAL);
				TableRow.LayoutParams lblLayoutParam = new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				lblLayoutParam.gravity = Gravity.TOP;
				lblLayoutParam.weight = 1f;
				labelLayout.setLayoutParams(lblLayoutParam);
				row.addView(labelLayout);

				// Rows with colorIndex -1 get no swatch, so plain tables built only from -1
				// entries have labels alone.
				if (-1 != ci) {
					ImageView colorImg = new ImageView(mContext);
					colorImg.setLayoutParams(new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));

					colorImg.setBackgroundResource(R.drawable.ic_hra_pays);
					final int colorIndex = ci;

					// The swatch is a drawable that fills its whole clip with the legend colour
					// for this row; colorIndex is copied to a final local so the anonymous class
					// can read it.
					Drawable colorDrw = new Drawable() {

						public void setColorFilter(ColorFilter cf) {
						}

						public void setAlpha(int alpha) {
						}

						public int getOpacity() {
							return 0;
						}

						public void draw(Canvas canvas) {
							canvas.drawColor(colArray[colorIndex]);
						}
					};
					colorImg.setImageDrawable(colorDrw);
					labelLayout.addView(colorImg);
				}

				TextView labelTextView = new TextView(mContext);
				labelTextView
						.setPadding(
								(int) mContext.getResources().getDimension(
										R.dimen.default_five_padding),
								0,
								PADDING_2_DIP,
								0);
				LayoutParams labelLayoutParam = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
				labelTextView.setTypeface(CLHFactoryUtils.defaultFontNormal);
				labelTextView.setTextSize(CLHUtils.getProportionalFontHeight(9f));
				// Above-price-point styling applies only to labels that contain the literal text
				// "You pay": the price indicator image is added and the RBB colour is used.
				if(isAbovePricePoint && labelName.contains("You pay")){
					labelTextView
							.setText(CLHFactoryUtils.getImageSpannableText(mContext
									.getResources().getDrawable(
											R.drawable.rbb_price_indicator),
									labelName));
					labelTextView.setTextColor(CLHUtils.TEXT_COLOR_RBB);
				}else{
				labelTextView.setText(labelName);
				labelTextView.setTextColor(CLHUtils.TEXT_COLOR);
				}
				labelTextView.setSingleLine(false);
				labelTextView.setLayoutParams(labelLayoutParam);
				labelLayout.addView(labelTextView);

				// add amount
				TextView amoutTextView = new TextView(mContext);
				int amountLayoutWidth = LayoutParams.WRAP_CONTENT;
				// For the chart legend the amount column width is the measured width of a sample
				// amount string in this view's paint, so the column holds an amount of that
				// length.
				if (isPiechart) {
					amountLayoutWidth = (int) amoutTextView.getPaint()
							.measureText(" $12,345 - ");
				}

				LinearLayout amountLayout = new LinearLayout(mContext);
				amountLayout.setOrientation(LinearLayout.HORIZONTAL);
				TableRow.LayoutParams amountLayoutParam = new TableRow.LayoutParams(
						amountLayoutWidth,
						LayoutParams.WRAP_CONTENT);
				amountLayoutParam.gravity = Gravity.TOP;
				amountLayout.setLayoutParams(amountLayoutParam);
				row.addView(amountLayout);

				LinearLayout.LayoutParams amountLayParam = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				amountLayParam.gravity = Gravity.TOP;
				amoutTextView.setSingleLine(false);
				amoutTextView.setLayoutParams(amountLayParam);
				amoutTextView.setGravity(Gravity.LEFT);
				// The last row's amount is drawn slightly larger, 9.6 against 9.0 before
				// proportional scaling, which sets off the total after the separator.
				if (i == size - 1) {
					amoutTextView.setTextSize(CLHUtils
							.getProportionalFontHeight(9.6f));
				} else {
					amoutTextView.setTextSize(CLHUtils
							.getProportionalFontHeight(9.0f));
				}
				amoutTextView.setText(amount);
				// The same literal label match as above gives the amount the RBB colour too, so
				// label and amount change together.
				if(isAbovePricePoint && labelName.contains("You pay")){
					amoutTextView.setTextColor(CLHUtils.TEXT_COLOR_RBB);
				}else{
				amoutTextView.setTextColor(CLHUtils.TEXT_COLOR);
				}
				amountLayout.addView(amoutTextView);
				tableLayout.addView(row);
			}
		}

		return tableLayout;
	}

	/**
	 * Reports an expand event to analytics and then animates the detail section open; any
	 * exception from the analytics call is caught and dropped so the animation still runs.
	 */
	private void expand(final LinearLayout ll) {

		try {
			HashMap<String,String> attribMap = new HashMap<String, String>();
			if(providerId!=null)
				attribMap.put("provider_id", providerId);
			
			// The event name is the activity's analytics prefix followed by the expand suffix;
			// provider_id is attached only when setProviderIdForLogs was called with a non-null
			// id.
			CLHWebUtils.callAnalytics(mContext.analyticsParent + "providers.price.pricing.expand", "click", attribMap);
		} catch (Exception e) {
			
		}

		CLHFactoryUtils.expand(ll, 300);

	}

	/**
	 * Reports a collapse event, with the same prefix and optional provider_id as expand, and then
	 * animates the section closed; analytics exceptions are caught and dropped so the collapse
	 * still happens.
	 */
	private void collapse(final LinearLayout ll) {

		try {
			HashMap<String,String> attribMap = new HashMap<String, String>();
			if(providerId!=null)
				attribMap.put("provider_id", providerId);
			
			CLHWebUtils.callAnalytics(mContext.analyticsParent + "providers.price.pricing.collapse", "click", attribMap);
		} catch (Exception e) {
			
		}
		CLHFactoryUtils.collapse(ll, 300);

	}

	/**
	 * Drops every reference the adapter holds, emptying each array slot and then the array itself.
	 * After this call getCount and getView can no longer run, so the adapter must be detached from
	 * its list first.
	 */
	public void clear() {
		for (int i = 0; i < costDetail.length; i++) {
			costDetail[i] = null;
		}
		costDetail = null;
		this.handler = null;
		mContext = null;
		mInflator = null;
	}

	/**
	 * Sets the id attached to the expand and collapse analytics events; it may be changed at any
	 * time, and a null id leaves the attribute out.
	 */
	public void setProviderIdForLogs(String providerId) {
		this.providerId= providerId;
		
	}

}
