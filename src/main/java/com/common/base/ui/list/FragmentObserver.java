package com.common.base.ui.list;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import app.calendar.calc.DateUtils2;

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

import ea.b;

import app.entity.CategoryEntry;
import app.entity.DayEventEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import l7.l_2;

import locale.LocaleUtils;

import app.lunar.DateConstant;
import app.lunar.DayInfo;
import app.lunar.WeekdayNames;
import app.lunar.FullDayInfo;

import o0.i_2;

import t6.j_2;
import t6.q_2;

import app.util.MiscUtils;

/**
 * One Observer shared by several fragments. kind picks the branch, and owner must be the fragment
 * type that branch casts to, or a ClassCastException follows.
 */
public final class FragmentObserver implements Observer {
    public final int kind;
    public final Object owner;

    public FragmentObserver(AbstractBaseBindFragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        // Any kind outside 0..5 falls to the default branch, which expects a
        // LinkWidgetListFragment.
        switch (this.kind) {
            case 0:
                AbstractViewModelListFragment.onDataLoaded(
                        (AbstractViewModelListFragment) this.owner, (j_2) value);
                return;
            case 1: {
                DateDiffCalcFragment diffCalcFragment = (DateDiffCalcFragment) this.owner;
                // A null Integer reaches String.valueOf(Object) and shows as "null".
                Integer data = (Integer) value;
                diffCalcFragment.getBinding().tvDays.setText(String.valueOf(data));
                return;
            }
            case 2: {
                AddCategoryFragment categoryFragment = (AddCategoryFragment) this.owner;
                Iterable icons = (List) value;
                // A null icon list leaves the adapter as it was instead of clearing it.
                if (icons != null) {
                    AddCategoryViewModel viewModel = categoryFragment.getViewModel();
                    Objects.requireNonNull(viewModel);
                    ArrayList nodes = new ArrayList<>();
                    int index = 0;
                    for (Object item : icons) {
                        int nextIndex = index + 1;
                        // index only becomes negative after int overflow. b.E() then runs and the
                        // loop ends by throwing a NullPointerException.
                        if (index < 0) {
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        CategoryIcon icon = (CategoryIcon) item;
                        CategoryIconNode node = new CategoryIconNode(icon, 11);
                        // Read again for every icon, not once before the loop.
                        CategoryEntry editing = viewModel.editingCategory.getValue();
                        kotlin.Unit checked;
                        // While editing, only icons whose path equals editing.icon are checked. If
                        // none match, nothing is selected.
                        if (editing != null) {
                            node.setCheck(java.util.Objects.equals(icon.getPath(), editing.getIcon()));
                            checked = kotlin.Unit.INSTANCE;
                        } else {
                            checked = null;
                        }
                        // Without a category being edited, the first icon is selected
                        if (checked == null) {
                            // For example, with three icons and no edited category, the checks
                            // come out true, false, false.
                            node.setCheck(index == 0);
                        }
                        nodes.add(new WrapProviderInfo(2, node));
                        index = nextIndex;
                    }
                    List newList = kotlin.collections.CollectionsKt.toMutableList(nodes);
                    categoryFragment.getAdapter().setNewInstance(newList);
                }
                return;
            }
            case 3: {
                CategoryFragment categoryFragment = (CategoryFragment) this.owner;
                List categories = (List) value;
                l_2<Object>[] properties = CategoryFragment.delegatedProperties;
                f7.l_2.f(categoryFragment, "this$0");
                i_2 adapter = categoryFragment.getAdapter();
                List newList = null;
                // Unlike kind 2, a null list is passed on to setNewInstance.
                if (categories != null) {
                    newList = u6.q_2.w0(categories);
                }
                adapter.setNewInstance(newList);
                return;
            }
            case 4: {
                DayEventDetailChangeBgFragment bgFragment = (DayEventDetailChangeBgFragment) this.owner;
                DayEventEntry event = (DayEventEntry) value;
                l_2<Object>[] properties = DayEventDetailChangeBgFragment.delegatedProperties;
                f7.l_2.f(bgFragment, "this$0");
                f7.l_2.e(event, "event");
                j_2 repeatDate = DateUtils2.nextRepeatDate(event.getDisplayDate(), event.repeat, event.canShowLunar());
                long defaultTime = 0L;
                long duration;
                // With no next repeat date, the duration is 0.
                if (repeatDate != null) {
                    duration = ((Number) repeatDate.b).longValue();
                } else {
                    duration = 0L;
                }
                // displayUnit 0, 1, 2 and 3 map to formatDuration units 5, 1, 2 and 4. Any other
                // value leaves tvDayCount unchanged.
                int unit = bgFragment.getViewModel().displayUnit;
                if (unit != 0) {
                    if (unit != 1) {
                        if (unit != 2) {
                            if (unit == 3) {
                                bgFragment.getBinding().tvDayCount.setText(DateUtils2.formatDuration(duration, 4));
                            }
                        } else {
                            bgFragment.getBinding().tvDayCount.setText(DateUtils2.formatDuration(duration, 2));
                        }
                    } else {
                        bgFragment.getBinding().tvDayCount.setText(DateUtils2.formatDuration(duration, 1));
                    }
                } else {
                    bgFragment.getBinding().tvDayCount.setText(DateUtils2.formatDuration(duration, 5));
                }

                bgFragment.applyTextStyle(event);
                boolean isStart = event.hasCountdown();
                bgFragment.getBinding().tvTitle.setText(event.buildSummary(true));
                // Events with a countdown get the start_day label, all others get target_day.
                String label = bgFragment.requireContext().getString(isStart ? R.string.start_day : R.string.target_day);
                f7.l_2.e(label, "requireContext().getStri…else R.string.target_day)");
                // A null endTime is formatted as time 0 instead of failing.
                Long endTime = event.endTime;
                String dateText = label + ":" + event.formatDate(
                        endTime != null ? endTime.longValue() : defaultTime, event.isShowLunar, true);
                bgFragment.getBinding().tvTargetDate.setText(dateText);
                return;
            }
            case 5: {
                HistoryFragment historyFragment = (HistoryFragment) this.owner;
                FullDayInfo fullDayInfo = (FullDayInfo) value;
                Object shown = null;
                // Null info hides tvLunarDate (GONE). Non-null info makes it visible and fills it.
                if (fullDayInfo != null) {
                    historyFragment.getBinding().tvLunarDate.setVisibility(0);
                    String text;
                    // Both branches use format_day_detail_info, but the Chinese branch passes six
                    // arguments and the other passes only two.
                    if (LocaleUtils.isChinese(historyFragment.requireContext())) {
                        Context context = historyFragment.requireContext();
                        Object[] args = new Object[6];
                        args[0] = fullDayInfo.dayInfo.sortOrder;
                        // Week names come from DateConstant here and from WeekdayNames in the other
                        // branch.
                        args[1] = DateConstant.weekNames.get(fullDayInfo.dayInfo.week);
                        DayInfo dayInfo = fullDayInfo.dayInfo;
                        args[2] = dayInfo.ganZiYear;
                        args[3] = dayInfo.animalYear;
                        args[4] = dayInfo.ganZiMonth;
                        args[5] = dayInfo.ganZiDay;
                        text = context.getString(R.string.format_day_detail_info, args);
                    } else {
                        text = historyFragment.requireContext()
                                .getString(R.string.format_day_detail_info, Integer.valueOf(fullDayInfo.dayInfo.sortOrder),
                                        WeekdayNames.WEEK_NAMES.get(fullDayInfo.dayInfo.week));
                    }
                    AppCompatTextView lunarDate = historyFragment.getBinding().tvLunarDate;
                    MiscUtils.applyText(lunarDate, text);
                    shown = kotlin.Unit.INSTANCE;
                }

                if (shown == null) {
                    historyFragment.getBinding().tvLunarDate.setVisibility(8);
                }
                return;
            }
            default: {
                LinkWidgetListFragment linkFragment = (LinkWidgetListFragment) this.owner;
                List links = (List) value;
                l_2<Object>[] properties = LinkWidgetListFragment.delegatedProperties;
                f7.l_2.f(linkFragment, "this$0");
                // Same handling as kind 3: a null list is passed straight to the adapter.
                i_2 adapter = linkFragment.getAdapter();
                List newList = null;
                if (links != null) {
                    newList = u6.q_2.w0(links);
                }
                adapter.setNewInstance(newList);
                return;
            }
        }
    }
}
