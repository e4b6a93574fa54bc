/*
 * Shows the player's statistics as a list inside a panel of fixed height. onCreateView builds the
 * ListView with a blank header row, hands the shared items list to a StatsAdapter and then fills
 * that list through loadStats. Because the adapter keeps the list reference, filling it after
 * construction still shows every row. Values come from the stats store and the background earnings
 * calculator, and the format helpers turn them into display strings.
 */
package com.galnotix.mybb.ui.activities.stats;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galnotix.mybb.Game;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.economy.NumberFormatter;
import com.galnotix.mybb.listeners.TouchResetListener;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.BackgroundMoneyManager;
import com.galnotix.mybb.utils.LocaleManager;

import java.math.BigDecimal;
import java.util.ArrayList;

public class StatsFragment extends Fragment {

    public ArrayList<StatsItem> items = new ArrayList<>();

    /**
     * Refills items with all eight rows in this order, so a recreated view shows them once.
     */
    public final void loadStats() {
        items.clear();
        items.add(new StatsItem(R.string.stat_total_clicks, DataManager.getInstance().getStats().getClicks()));
        items.add(new StatsItem(R.string.stat_total_money, DataManager.getInstance().getStats().getTotalMoney()));
        items.add(new StatsItem(R.string.stat_best_auto_clicker, DataManager.getInstance().getStats().getMaxSecondClicks()));
        items.add(new StatsItem(R.string.stat_auto_clicker_increase, formatPercent()));
        items.add(new StatsItem(R.string.stat_levels_completed, DataManager.getInstance().getStats().getLevelsCompleted()));
        items.add(new StatsItem(R.string.stat_best_combo, DataManager.getInstance().getStats().getMaxCombo()));
        items.add(new StatsItem(R.string.stat_play_time, formatPlayTime()));
        items.add(new StatsItem(R.string.stat_money_per_minute, formatMoneyPerMinute()));
    }

    /**
     * Returns the earnings for 60 seconds as text with a per-minutes suffix. Amounts up to 999999
     * keep their plain BigDecimal text, and larger ones go through the two-decimal number
     * formatter, so 1000000 is shortened while 999999 is not.
     */
    public final String formatMoneyPerMinute() {
        //Calculate the earnings per minute
        BigDecimal moneyPerMinuteBD = BackgroundMoneyManager.getInstance().calculateEarnings(60);
        String moneyPerMinute = moneyPerMinuteBD.toString();
        //If there's too many digits, we round to save space
        if (moneyPerMinuteBD.compareTo(new BigDecimal(999999)) == 1) {
            NumberFormatter.FormatterBuilder formatter = new NumberFormatter.BigDecimalFormatter(moneyPerMinuteBD);
            formatter.withDecimals(2);
            moneyPerMinute = formatter.build().toString();
        }
        return moneyPerMinute + "/" + Game.getInstance().getResources().getString(R.string.minutes);
    }

    /**
     * Builds an empty view of scaled height that sits above the first row as top spacing; it is a
     * list header, not an adapter row.
     */
    public final View createHeaderView() {
		int smallPadding = AndroidUtils.heightForUnit(24f);

        View header = new View(Game.getInstance().getLocalizedContext());
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, smallPadding));
        return header;
    }

	/**
	 * The stored increase is printed as it is with a percent sign appended, so 25 becomes 25%.
	 */
	public final String formatPercent() {
		return DataManager.getInstance().getStats().getAutoClickerIncrease() + "%";
	}

    /**
     * Treats the stored play time as minutes. For example, 135 gives 2 hours and a remainder of
     * 15, shown as 2 plus the hours label, a space, then 15 plus the minutes label; under 60, only
     * minutes are shown.
     */
    public final String formatPlayTime() {
        long time = DataManager.getInstance().getStats().getPlayTime();
        long hours = time / 60;
        if (time >= hours * 60) time -= hours * 60;
        long minutes = time;

        StringBuilder timeText = new StringBuilder();
        Resources res = Game.getInstance().getResources();
        if (hours > 0) timeText.append(hours).append(res.getString(R.string.hours)).append(" ");
        timeText.append(minutes).append(res.getString(R.string.minutes));
        return timeText.toString();
    }

    @Override
    public void onAttach(Context context) {
        // The context is wrapped by the locale manager before the fragment receives it, so
        // resources fetched through it use the wrapped locale.
        super.onAttach(LocaleManager.getInstance().wrapContext(context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The panel height set below is the screen height divided by 2.15 and truncated, so a 2150
        // pixel screen gives 1000.
        View view = inflater.inflate(R.layout.fragment_stats, container, false);
		view.setOnTouchListener(new TouchResetListener());

		// resize the whole view
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int)(AndroidUtils.getScreenHeight() / 2.15)
		));

        // add the stats
        ListView listView = view.findViewById(R.id.list);
		listView.addHeaderView(createHeaderView());
		listView.setVerticalScrollBarEnabled(false);
		StatsAdapter adapter = new StatsAdapter(items);
        loadStats();
        listView.setAdapter(adapter);

        return view;
    }
}
