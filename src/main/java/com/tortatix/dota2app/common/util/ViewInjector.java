/*
 * Fills fields annotated with @ViewId by looking up views by id through reflection, and can also
 * inflate a layout named by a class-level @ViewId. The public entry points differ in where the
 * layout comes from and which classes' fields are scanned. All of them funnel into injectFields or
 * injectDeclaredFields, which read value(), or id() when value() is 0, and assign the result of
 * findViewById.
 */
package com.tortatix.dota2app.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * view注入
 */
public class ViewInjector {

  public static void injectLayout(Object target, Activity activity) {
    // The target's class must carry @ViewId, or the annotation is null and a NullPointerException
    // is thrown. The inflated view becomes the activity's whole content.
    ViewId viewId = target.getClass().getAnnotation(ViewId.class);
    LayoutInflater inflater = (LayoutInflater) activity
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View contentView = inflater.inflate(viewId.value(), null);
    activity.setContentView(contentView);
    injectViews(target, contentView);
  }

  public static void injectIfInstance(Object target, View view, Class<?> clz) {
    if (clz.isInstance(target)) {
      injectFields(target, view, clz, false);
    }
  }

  public static void injectViews(Object target, View view) {
    Class<?> clz = target.getClass();
    injectFields(target, view, clz, false);
  }

  public static void injectViewsWithSuper(Object target, View view) {
    Class<?> clz = target.getClass();
    injectFields(target, view, clz, true);
  }

  /**
   * level counts classes from the target's own class upward. Level 1 scans only that class, and
   * level 3 also scans its parent and grandparent. Level 0 or below still scans the target's own
   * class.
   */
  public static void injectSuperclasses(Object target, View view, int level) {
    injectFields(target, view, target.getClass(), false);
    Class<?> clz = target.getClass().getSuperclass();
    for (int i = 0; i < level - 1; i++) {
      injectFields(target, view, clz, false);
      clz = clz.getSuperclass();
    }
  }


  /**
   * Scans the declared fields of every class up to Object, so private fields in superclasses are
   * injected too, unlike injectViewsWithSuper, which sees only public ones.
   */
  public static void injectViewsOptionalSuper(Object target, View view, boolean fetchSuperclasses) {
    injectDeclaredFields(target, view, target.getClass());
    if (fetchSuperclasses) {
      Class<?> clz = target.getClass().getSuperclass();
      while (clz != null) {
        injectDeclaredFields(target, view, clz);
        clz = clz.getSuperclass();
      }
    }
  }

  public static void injectLayoutSuper(Object target, Activity activity, boolean fetchSuperclasses) {
    // The layout id is read from the annotation on the direct superclass, not on the target's own
    // class.
    ViewId viewId = target.getClass().getSuperclass().getAnnotation(ViewId.class);
    LayoutInflater inflater = (LayoutInflater) activity
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View contentView = inflater.inflate(viewId.value(), null);
    activity.setContentView(contentView);
    injectViewsOptionalSuper(target, contentView, fetchSuperclasses);
  }

  private static void injectDeclaredFields(Object target, View view, Class<?> clz) {
    Field[] fields = clz.getDeclaredFields();
    int viewID = 0;
    for (Field field : fields) {
      ViewId viewId = field.getAnnotation(ViewId.class);
      if (viewId != null) {
        try {
          viewID = viewId.value() != 0 ? viewId.value() : viewId.id();
          field.setAccessible(true);
          // An id not found in the view yields null from findViewById, so the field is set to null
          // instead of failing.
          field.set(target, view.findViewById(viewID));
        } catch (Exception e) {
          // Any reflection failure, such as a view type the field cannot hold, becomes a
          // RuntimeException naming the id.
          throw new RuntimeException(viewID + " map error!");
        }
      }
    }
  }

  /**
   * fetchSuperclasses为true时使用public字段（含父类），否则使用本类声明的字段
   */
  private static void injectFields(Object target, View view, Class<?> clz,
    boolean fetchSuperclasses) {
    Field[] fields = fetchSuperclasses ? clz.getFields() : clz.getDeclaredFields();
    int viewID = 0;
    for (Field field : fields) {
      ViewId viewId = field.getAnnotation(ViewId.class);
      if (viewId != null) {
        try {
          viewID = viewId.value() != 0 ? viewId.value() : viewId.id();
          field.setAccessible(true);
          field.set(target, view.findViewById(viewID));
        } catch (Exception e) {
          throw new RuntimeException(viewID + " map error!\nfield:" + field.getName());
        }
      }
    }

  }

  public static View inflateView(Object target, Context context) {
    return inflateViewWithParent(target, context, null, false);
  }

  public static View inflateViewWithParent(Object target, Context context, ViewGroup parent,
    boolean attachToRoot) {
    ViewId viewId = target.getClass().getAnnotation(ViewId.class);
    LayoutInflater inflater = (LayoutInflater) context
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With a null parent, as inflateView passes, the root's layout parameters from the XML are not
    // applied.
    View contentView = inflater.inflate(viewId.value(), parent, attachToRoot);
    injectViews(target, contentView);
    return contentView;
  }

}
