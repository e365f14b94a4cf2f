package com.talrator.calendarview;

public final class R {

  public final static class array {
    public static final int arthur_calendar_weeks = 2131427328;
  }

  public final static class dimen {
    public static final int arthur_calendar_check_height = 2131165256;

    public static final int arthur_calendar_arthur_calendar_text_title_size = 2131165254;
    public static final int arthur_calendar_day_sprite_height = 2131165257;
    public static final int arthur_calendar_line_padding = 2131165258;
    public static final int arthur_calendar_mark_padding_bottom = 2131165260;
    public static final int arthur_calendar_text_content_size = 2131165261;
    public static final int arthur_calendar_title_layout_height = 2131165262;
    public static final int arthur_calendar_view_height = 2131165264;
    public static final int arthur_calendar_btn_space = 2131165255;
    public static final int arthur_calendar_triangle_height = 2131165263;
    public static final int arthur_calendar_mark_height = 2131165259;
  }

  public final static class color {
    public static final int arthur_calendar_bg_checked_click = 2131492893;
    public static final int arthur_calendar_text_normal = 2131492899;
    public static final int arthur_calendar_icon = 2131492896;
    public static final int arthur_calendar_bg_checked_today = 2131492894;
    public static final int arthur_calendar_line = 2131492897;
    public static final int arthur_calendar_text_special = 2131492900;
    public static final int arthur_calendar_text_checked = 2131492898;
    public static final int arthur_calendar_background = 2131492892;
    public static final int arthur_calendar_ic_marked = 2131492895;
  }
}
