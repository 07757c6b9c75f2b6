/*
 * Runs around each method annotated with ShowLock and decides whether it executes now, after a
 * prompt, or not at all. The choice depends on a show_lock flag in the call's Bundle and the
 * pattern saved under the lock preference. The annotated method must take a Context first and,
 * when type is BUNDLE, a Bundle second; that Bundle gets target_url before it can be handed to the
 * pattern lock screen.
 */
package com.alleno.zdyy_hospital.aspectj;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alleno.txutils.router.RouteHelper;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.zdyy_hospital.widget.MessageDialog;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * 切入代码行为
 */
@Aspect
public class ShowLockAspect {

    /**
     * Matches the execution of any method carrying ShowLock, whatever its name, return type or
     * parameters.
     */
    @Pointcut("execution(@com.alleno.zdyy_hospital.aspectj.ShowLock * *(..))")
    public void interceptAnnotationBehavior() {
    }

    @Around("interceptAnnotationBehavior()")
    public Object interceptBehavior(final ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        //获取设置的目标跳转地址
        String targetRouter = signature.getMethod().getAnnotation(ShowLock.class).target();
        ShowLock.ParamType paramType = signature.getMethod().getAnnotation(ShowLock.class).type();
        Bundle bundle = new Bundle();

        //获取方法中的参数
        Object[] objArgs = joinPoint.getArgs();
        // With STRING type, or only one argument, bundle stays empty, so show_lock reads false and
        // the method simply proceeds. A BUNDLE method given show_lock true with no saved pattern
        // gets the dialog instead.
        if (objArgs.length > 1 && paramType == ShowLock.ParamType.BUNDLE) {
            bundle = (Bundle) objArgs[1];
            bundle.putString("target_url", targetRouter);
        }

        Context context = (Context) objArgs[0];
        String userSetValue = (String) SharedPrefsUtils.get(context, "lock", "");
        Log.d("lock", TextUtils.isEmpty(userSetValue) ? "pattern lock not set" : "pattern lock set");
        String param_setlock = "show_lock";
        if (bundle.getBoolean(param_setlock)) {
            if (TextUtils.isEmpty(userSetValue)) {
                // Choosing to set up opens the pattern lock screen in setting mode without running
                // the original method; declining runs it, and any exception is only printed.
                new MessageDialog(context).setMessage("是否需要设置手势密码?").setTitle("提示").setMessageGravity("center")
                        .setPositiveButton("去设置", new MessageDialog.DialogClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, View view) {
                                dialog.dismiss();

                                Bundle bundle = new Bundle();
                                bundle.putBoolean("is_setting", true);
                                RouteHelper.navigateWithBundle("/setting/pattern_lock", bundle);
                            }
                        })
                        .setNegativeButton("暂不需要", new MessageDialog.DialogClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, View view) {
                                dialog.dismiss();

                                //执行切入方法
                                try {
                                    joinPoint.proceed();
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        }).show(true);
            } else {
                // With a pattern already set, the original method does not run here; the caller's
                // Bundle, now holding target_url, goes to the lock screen instead.
                RouteHelper.navigateWithBundle("/setting/pattern_lock", bundle);
            }
        } else {
            //执行切入方法
            joinPoint.proceed();
        }
        // Always null, so an annotated method's own return value never reaches its caller.
        return null;
    }

}
