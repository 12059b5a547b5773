package com.quatevan.circularseekbar;

public final class R {
  private R() {}

  public static final class attr {
    public static int circularSeekBar_animation = 2130968801;

    public static int circularSeekBar_animationDurationMillis = 2130968802;

    public static int circularSeekBar_barStrokeCap = 2130968803;

    public static int circularSeekBar_barWidth = 2130968804;

    public static int circularSeekBar_dashGap = 2130968805;

    public static int circularSeekBar_dashWidth = 2130968806;

    public static int circularSeekBar_innerThumbColor = 2130968807;

    public static int circularSeekBar_innerThumbRadius = 2130968808;

    public static int circularSeekBar_innerThumbStrokeWidth = 2130968809;

    public static int circularSeekBar_innerThumbStyle = 2130968810;

    public static int circularSeekBar_interactive = 2130968811;

    public static int circularSeekBar_max = 2130968812;

    public static int circularSeekBar_min = 2130968813;

    public static int circularSeekBar_outerThumbColor = 2130968814;

    public static int circularSeekBar_outerThumbRadius = 2130968815;

    public static int circularSeekBar_outerThumbStrokeWidth = 2130968816;

    public static int circularSeekBar_outerThumbStyle = 2130968817;

    public static int circularSeekBar_progress = 2130968818;

    public static int circularSeekBar_progressColor = 2130968819;

    public static int circularSeekBar_progressGradientColors = 2130968820;

    public static int circularSeekBar_showAnimation = 2130968821;

    public static int circularSeekBar_startAngle = 2130968822;

    public static int circularSeekBar_sweepAngle = 2130968823;

    public static int circularSeekBar_trackColor = 2130968824;

    public static int circularSeekBar_trackGradientColors = 2130968825;

    private attr() {}
  }

  public static final class id {
    public static int accelerate_decelerate = 2131361818;

    public static int bounce = 2131361973;

    public static int butt = 2131361995;

    public static int decelerate = 2131362062;

    public static int fill = 2131362141;

    public static int normal = 2131362381;

    public static int round = 2131362490;

    public static int square = 2131362575;

    public static int stroke = 2131362590;

    public static int stroke_and_fill = 2131362591;

    private id() {}
  }

  public static final class styleable {
    public static int CircularSeekBar_circularSeekBar_animation = 0;

    public static int CircularSeekBar_circularSeekBar_animationDurationMillis = 1;

    public static int CircularSeekBar_circularSeekBar_barStrokeCap = 2;

    public static int CircularSeekBar_circularSeekBar_barWidth = 3;

    public static int CircularSeekBar_circularSeekBar_dashGap = 4;

    public static int CircularSeekBar_circularSeekBar_dashWidth = 5;

    public static int CircularSeekBar_circularSeekBar_innerThumbColor = 6;

    public static int CircularSeekBar_circularSeekBar_innerThumbRadius = 7;

    public static int CircularSeekBar_circularSeekBar_innerThumbStrokeWidth = 8;

    public static int CircularSeekBar_circularSeekBar_innerThumbStyle = 9;

    public static int CircularSeekBar_circularSeekBar_interactive = 10;

    public static int CircularSeekBar_circularSeekBar_max = 11;

    public static int CircularSeekBar_circularSeekBar_min = 12;

    public static int CircularSeekBar_circularSeekBar_outerThumbColor = 13;

    public static int CircularSeekBar_circularSeekBar_outerThumbRadius = 14;

    public static int CircularSeekBar_circularSeekBar_outerThumbStrokeWidth = 15;

    public static int CircularSeekBar_circularSeekBar_outerThumbStyle = 16;

    public static int CircularSeekBar_circularSeekBar_progress = 17;

    public static int CircularSeekBar_circularSeekBar_progressColor = 18;

    public static int CircularSeekBar_circularSeekBar_progressGradientColors = 19;

    public static int CircularSeekBar_circularSeekBar_showAnimation = 20;

    public static int CircularSeekBar_circularSeekBar_startAngle = 21;

    public static int CircularSeekBar_circularSeekBar_sweepAngle = 22;

    public static int CircularSeekBar_circularSeekBar_trackColor = 23;

    public static int CircularSeekBar_circularSeekBar_trackGradientColors = 24;

    public static int[] CircularSeekBar = new int[] {
      2130968801,
      2130968802,
      2130968803,
      2130968804,
      2130968805,
      2130968806,
      2130968807,
      2130968808,
      2130968809,
      2130968810,
      2130968811,
      2130968812,
      2130968813,
      2130968814,
      2130968815,
      2130968816,
      2130968817,
      2130968818,
      2130968819,
      2130968820,
      2130968821,
      2130968822,
      2130968823,
      2130968824,
      2130968825
    };

    private styleable() {}
  }
}
