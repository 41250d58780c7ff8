/*
 * One LiveData observer class shared by several fragments, in which kind selects which fragment
 * the owner is cast to and how the emitted value is shown. Each kind from 0 to 5, and the default,
 * expects one owner type and one value type; a mismatch fails with a ClassCastException inside
 * onChanged. Depending on the kind, it forwards a Pair to a list fragment, writes a day count,
 * builds selectable icon nodes, replaces an adapter's list, renders a countdown card or fills a
 * lunar-date line.
 */
package com.common.base.ui.list;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import app.calendar.calc.DateUtils;

import app.category.ui.AddCategoryViewModel;

import com.common.base.bind.AbstractBaseBindFragment;
import com.meldetro.history.R;
import com.meldetro.history.data.member.CategoryIcon;
import com.meldetro.history.data.member.CategoryIconNode;
import com.meldetro.history.data.member.WrapProviderInfo;
import com.meldetro.history.ui.module.calc.DateDiffCalcFragment;
import com.meldetro.history.ui.module.category.add.AddCategoryFragment;
import com.meldetro.history.ui.module.category.list.CategoryFragment;
import com.meldetro.history.ui.module.event.detail.DayEventDetailChangeBgFragment;
import com.meldetro.history.ui.module.history.HistoryFragment;
import com.widget.container.ui.module.link.LinkWidgetListFragment;


import app.entity.CategoryEntry;
import app.entity.DayEventEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;


import locale.LocaleUtils;

import app.lunar.DateConstant;
import app.lunar.DayInfo;
import app.lunar.WeekdayNames;
import app.lunar.FullDayInfo;


import kotlin.Pair;
import com.chad.library.adapter.base.BaseQuickAdapter;


public final class FragmentObserver implements Observer {
    /**
     * Chooses the branch in onChanged; any value outside 0 to 5 falls to the default link-widget
     * branch.
     */
    public final int kind;
    /**
     * Stored as Object and cast separately for each kind, so the fragment passed in must match the
     * kind it is paired with.
     */
    public final Object owner;

    public FragmentObserver(AbstractBaseBindFragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            // Kind 0 passes the emitted Pair unchanged to the list fragment's onDataLoaded.
            case 0:
                ((AbstractViewModelListFragment) this.owner).onDataLoaded(
                        (Pair) value);
                return;
            case 1: {
                DateDiffCalcFragment diffCalcFragment = (DateDiffCalcFragment) this.owner;
                Integer data = (Integer) value;
                // A null Integer is shown as the text "null", since String.valueOf(Object) is the
                // overload chosen here.
                diffCalcFragment.getBinding().tvDays.setText(String.valueOf(data));
                return;
            }
            case 2: {
                AddCategoryFragment categoryFragment = (AddCategoryFragment) this.owner;
                Iterable icons = (List) value;
                // A null icon list leaves the adapter as it was.
                if (icons != null) {
                    AddCategoryViewModel viewModel = categoryFragment.getViewModel();
                    // Fails at once with a NullPointerException if the fragment has no view model.
                    Objects.requireNonNull(viewModel);
                    ArrayList nodes = new ArrayList<>();
                    int index = 0;
                    for (Object item : icons) {
                        int nextIndex = index + 1;
                        // Guards against the counter wrapping negative after Integer.MAX_VALUE
                        // icons; throwIndexOverflow throws, so the throw null after it is never
                        // reached.
                        if (index < 0) {
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        CategoryIcon icon = (CategoryIcon) item;
                        CategoryIconNode node = new CategoryIconNode(icon, 11);
                        // The edited category is read again for every icon; when one exists, an
                        // icon is checked only if its path equals that category's icon field.
                        CategoryEntry editing = viewModel.getEditingCategory().getValue();
                        kotlin.Unit checked;
                        if (editing != null) {
                            node.setCheck(java.util.Objects.equals(icon.getPath(), editing.icon));
                            checked = kotlin.Unit.INSTANCE;
                        } else {
                            checked = null;
                        }
                        // Without a category being edited, the first icon is selected
                        if (checked == null) {
                            node.setCheck(index == 0);
                        }
                        nodes.add(new WrapProviderInfo(2, node));
                        index = nextIndex;
                    }
                    // A fresh mutable copy of the node list becomes the adapter's data.
                    List newList = kotlin.collections.CollectionsKt.toMutableList(nodes);
                    categoryFragment.getAdapter().setNewInstance(newList);
                }
                return;
            }
            case 3: {
                CategoryFragment categoryFragment = (CategoryFragment) this.owner;
                List categories = (List) value;
                BaseQuickAdapter adapter = categoryFragment.getAdapter();
                List newList = null;
                // Unlike kind 2, a null list is still passed on, as null, to setNewInstance.
                if (categories != null) {
                    newList = kotlin.collections.CollectionsKt.toMutableList(categories);
                }
                adapter.setNewInstance(newList);
                return;
            }
            case 4: {
                DayEventDetailChangeBgFragment bgFragment = (DayEventDetailChangeBgFragment) this.owner;
                DayEventEntry event = (DayEventEntry) value;
                // The second element of the returned pair is the duration that is displayed; a
                // null pair shows a duration of zero.
                Pair<Long, Long> repeatDate = DateUtils.INSTANCE.nextRepeatDate(event.getDisplayDate(), event.repeat, event.canShowLunar());
                long defaultTime = 0L;
                long duration;
                if (repeatDate != null) {
                    duration = ((Number) repeatDate.getSecond()).longValue();
                } else {
                    duration = 0L;
                }
                // Display modes 0, 1, 2 and 3 use formatDuration styles 5, 1, 2 and 4; any other
                // mode leaves tvDay unchanged.
                int unit = bgFragment.getViewModel().getDisplayMode();
                if (unit != 0) {
                    if (unit != 1) {
                        if (unit != 2) {
                            if (unit == 3) {
                                bgFragment.getBinding().tvDay.setText(DateUtils.INSTANCE.formatDuration(duration, 4));
                            }
                        } else {
                            bgFragment.getBinding().tvDay.setText(DateUtils.INSTANCE.formatDuration(duration, 2));
                        }
                    } else {
                        bgFragment.getBinding().tvDay.setText(DateUtils.INSTANCE.formatDuration(duration, 1));
                    }
                } else {
                    bgFragment.getBinding().tvDay.setText(DateUtils.INSTANCE.formatDuration(duration, 5));
                }

                // Text style is applied after tvDay is set and before the name and end message are
                // filled.
                bgFragment.applyTextStyle(event);
                // hasCountdown selects the start-day label; otherwise the target-day label is
                // used.
                boolean isStart = event.hasCountdown();
                bgFragment.getBinding().tvName.setText(event.buildSummary(true));
                String label = bgFragment.requireContext().getString(isStart ? R.string.start_day : R.string.target_day);
                Long endTime = event.endTime;
                // Gives "label:formatted date"; a null endTime is formatted as defaultTime, which
                // is 0.
                String dateText = label + ":" + event.formatDate(
                        endTime != null ? endTime.longValue() : defaultTime, event.isShowLunar, true);
                bgFragment.getBinding().tvEndMessage.setText(dateText);
                return;
            }
            case 5: {
                HistoryFragment historyFragment = (HistoryFragment) this.owner;
                FullDayInfo fullDayInfo = (FullDayInfo) value;
                Object shown = null;
                // A non-null FullDayInfo makes tvLunarDate visible (0) and fills it; a null one
                // leaves shown null, so the view is set to gone (8) below.
                if (fullDayInfo != null) {
                    historyFragment.getBinding().tvLunarDate.setVisibility(0);
                    String text;
                    // Both branches use format_day_detail_info, but the Chinese branch passes six
                    // arguments and the other passes only two.
                    // "第%1$d天" / "Day %1$d" is the day of the year.
                    DayInfo day = fullDayInfo.getDayInfo();
                    // Calendar months are zero-based, hence getMonth() - 1; in a non-leap year,
                    // month 3 and day 1 give 31 + 28 + 1 = 60.
                    int dayOfYear = new java.util.GregorianCalendar(day.getYear(), day.getMonth() - 1, day.getDay())
                            .get(java.util.Calendar.DAY_OF_YEAR);
                    if (LocaleUtils.isChinese(historyFragment.requireContext())) {
                        Context context = historyFragment.requireContext();
                        Object[] args = new Object[6];
                        args[0] = dayOfYear;
                        // Week names come from DateConstant here and from WeekdayNames in the other
                        // branch.
                        args[1] = DateConstant.weekNames.get(fullDayInfo.getDayInfo().getWeek());
                        DayInfo dayInfo = fullDayInfo.getDayInfo();
                        args[2] = dayInfo.getGanZiYear();
                        args[3] = dayInfo.getAnimalYear();
                        args[4] = dayInfo.getGanZiMonth();
                        args[5] = dayInfo.getGanZiDay();
                        text = context.getString(R.string.format_day_detail_info, args);
                    } else {
                        text = historyFragment.requireContext()
                                .getString(R.string.format_day_detail_info, Integer.valueOf(dayOfYear),
                                        WeekdayNames.WEEK_NAMES.get(fullDayInfo.getDayInfo().getWeek()));
                    }
                    AppCompatTextView lunarDate = historyFragment.getBinding().tvLunarDate;
                    lunarDate.setText(text);
                    // Marks that the line was filled, so the hiding step below is skipped.
                    shown = kotlin.Unit.INSTANCE;
                }

                if (shown == null) {
                    historyFragment.getBinding().tvLunarDate.setVisibility(8);
                }
                return;
            }
            default: {
                // The default branch treats the owner as the link-widget list fragment and, like
                // kind 3, replaces the adapter's list with a copy, or with null.
                LinkWidgetListFragment linkFragment = (LinkWidgetListFragment) this.owner;
                List links = (List) value;
                BaseQuickAdapter adapter = linkFragment.getAdapter();
                List newList = null;
                if (links != null) {
                    newList = kotlin.collections.CollectionsKt.toMutableList(links);
                }
                adapter.setNewInstance(newList);
                return;
            }
        }
    }
}
