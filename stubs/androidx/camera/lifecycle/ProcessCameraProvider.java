/*
 * Stand-in for androidx.camera.lifecycle.ProcessCameraProvider (CameraX): CameraX is not served by
 * any registry reachable here and Robolectric has no camera. One provider per process; binding
 * puts use cases together (an ImageCapture takes its frame size from the Preview bound with it)
 * until unbindAll. The owner's lifecycle is not watched.
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {

    private static final ProcessCameraProvider sInstance = new ProcessCameraProvider();

    private final List<UseCase> mBound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    /** An already completed future: its listeners run at once on their executors. */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new DoneFuture<>(sInstance);
    }

    public void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector,
            UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (!mBound.contains(useCase)) {
                mBound.add(useCase);
            }
        }
        List<UseCase> session = Collections.unmodifiableList(new ArrayList<>(mBound));
        for (UseCase useCase : mBound) {
            useCase.setSession(session);
        }
    }

    public void unbindAll() {
        for (UseCase useCase : mBound) {
            useCase.setSession(null);
        }
        mBound.clear();
    }

    private static final class DoneFuture<V> implements ListenableFuture<V> {

        private final V mValue;

        DoneFuture(V value) {
            mValue = value;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public V get() {
            return mValue;
        }

        @Override
        public V get(long timeout, TimeUnit unit) {
            return mValue;
        }
    }
}
