package com.common.picker;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}
    public static final int calendarViewShown = 2130968728;
    public static final int endYear = 2130968983;
    public static final int layout = 2130969179;
    public static final int maxDate = 2130969335;
    public static final int minDate = 2130969347;
    public static final int spinnersShown = 2130969574;
    public static final int startYear = 2130969595;
  }

  public static final class dimen {
    private dimen() {}
    public static final int single_height = 2131166156;
  }

  public static final class drawable {
    private drawable() {}
    public static final int ic_selected = 2131231038;
  }

  public static final class id {
    private id() {}
    public static final int calendar_view = 2131361953;
    public static final int datePicker = 2131362015;
    public static final int day = 2131362017;
    public static final int iv_check = 2131362225;
    public static final int listview = 2131362264;
    public static final int month = 2131362324;
    public static final int pickers = 2131362412;
    public static final int tv_content = 2131362656;
    public static final int year = 2131362807;
  }

  public static final class layout {
    private layout() {}
    public static final int date_picker = 2131558442;
    public static final int date_picker_dialog = 2131558443;
    public static final int date_year_picker = 2131558444;
    public static final int item_simple_option_layout = 2131558550;
    public static final int option_simple_picker_dialog = 2131558622;
    public static final int year_picker_dialog = 2131558717;
  }

  public static final class string {
    private string() {}
    public static final int msg_cancel = 2131951912;
    public static final int msg_positive = 2131951918;
  }

  public static final class style {
    private style() {}
    public static final int AppTheme_Picker = 2132017162;
  }

  public static final class styleable {
    private styleable() {}
    public static final int[] MyDatePicker = { 2130968728, 2130968983, 2130969179, 2130969335, 2130969347, 2130969574, 2130969595 };
    public static final int MyDatePicker_calendarViewShown = 0;
    public static final int MyDatePicker_endYear = 1;
    public static final int MyDatePicker_layout = 2;
    public static final int MyDatePicker_maxDate = 3;
    public static final int MyDatePicker_minDate = 4;
    public static final int MyDatePicker_spinnersShown = 5;
    public static final int MyDatePicker_startYear = 6;
  }
}
