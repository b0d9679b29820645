/*
 * Intercepts each method annotated with @Permission and runs its body only once the annotation's
 * permissions are granted. The around advice takes a Context from the intercepted object: the
 * object itself if it is a Context, otherwise the context of a BaseFragment or BaseDialogFragment.
 * It hands the permissions and request code to PermissionActivity and then returns without running
 * the method. The body runs later from the success callback, and a failure shows a short toast
 * instead. The static members at the end hold the single aspect instance, which is created when
 * the class loads.
 */
package top.dalvirix.framework.common.permission;

import android.content.Context;
import android.widget.Toast;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import top.dalvirix.framework.common.fragment.BaseDialogFragment;
import top.dalvirix.framework.common.fragment.BaseFragment;
import top.dalvirix.framework.common.permission.annotation.Permission;

@Aspect
public class PermissionAspect {

    private static final String TAG = "PermissionAspect";

    /**
     * Matches the execution of any annotated method and binds the annotation instance to the
     * permission parameter, so the advice can read its values.
     */
    @Pointcut("execution(@top.dalvirix.framework.common.permission.annotation.Permission * *(..)) && @annotation(permission)")
    public void requestPermission(Permission permission) {
    }

    @Around("requestPermission(permission)")
    public void doRequest(final ProceedingJoinPoint joinPoint, Permission permission) throws Throwable {
        Object object = joinPoint.getThis();
        Context mContext = null;
        if (object instanceof Context) {
            mContext = ((Context) object);
        } else if (object instanceof BaseFragment) {
            mContext = ((BaseFragment) object).getContext();
        } else if (object instanceof BaseDialogFragment) {
            mContext = ((BaseDialogFragment) object).getContext();
        }
        // With no resolvable context or annotation, the intercepted method is skipped silently and
        // no permission is requested.
        if (mContext == null || permission == null) {
            return;
        }
        final Context finalMContext = mContext;
        PermissionActivity.permissionRequest(mContext, permission.value(), permission.requestCode(), new OnPermissionRequestListener() {
            @Override
            public void onPermissionRequestSuccess(String[] mPermissions, int mRequestCode) {
                try {
                    // proceed runs the original method body later, from the permission result
                    // callback. Exceptions it throws are printed, not rethrown.
                    joinPoint.proceed();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onPermissionRequestFail(String[] mPermissions, int mRequestCode) {
                Toast.makeText(finalMContext, "获取权限失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static PermissionAspect ajc$perSingletonInstance = null;

    /**
     * Returns the instance built in the static block, or throws with the stored cause if building
     * it failed.
     */
    public static PermissionAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("top.dalvirix.framework.common.permission.PermissionAspect", initFailureCause);
        } else {
            return ajc$perSingletonInstance;
        }
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    private static Throwable initFailureCause;

    static {
        // Any failure while creating the instance is kept for aspectOf to report, instead of
        // failing class loading.
        try {
            initSingleton();
        } catch (Throwable ex) {
            initFailureCause = ex;
        }
    }

    private static void initSingleton() {
        ajc$perSingletonInstance = new PermissionAspect();
    }
}
