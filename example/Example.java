/*
 * Runs the library as an app would, on the stand-in device of stubs/:
 *   Example SpotCheck|FingerOximeter FRAMES_FILE
 * Every callback is printed with its arguments; the run ends when the link closes.
 */

import com.fennolor.FingerOximeter.FingerOximeter;
import com.fennolor.FingerOximeter.IFingerOximeterCallBack;
import com.fennolor.SpotCheck.ISpotCheckCallBack;
import com.fennolor.SpotCheck.SpotCheck;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/**
 * Uses the same device object as both the first and the second constructor argument, built from
 * the frames file named by the second command-line argument.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		FrameFileDevice device = new FrameFileDevice(args[1]);
		// Released by the first OnConnectLose call, so main blocks after issuing its commands and
		// the run lasts until the link closes.
		final CountDownLatch lost = new CountDownLatch(1);
		InvocationHandler print = (proxy, method, a) -> {
			// Methods without parameters arrive with a null argument array, so an empty one is
			// printed instead, giving lines like OnConnectLose[].
			System.out.println(method.getName() + Arrays.deepToString(a == null ? new Object[0] : a));
			if (method.getName().equals("OnConnectLose")) {
				lost.countDown();
			}
			// Returning null suits callback methods that return void; a proxied method returning a
			// primitive would make the proxy throw NullPointerException.
			return null;
		};
		// Any first argument other than exactly SpotCheck, FingerOximeter included, selects the
		// oximeter branch.
		if (args[0].equals("SpotCheck")) {
			SpotCheck spotCheck = new SpotCheck(device, device, callBack(ISpotCheckCallBack.class, print));
			spotCheck.Start();
			spotCheck.QueryDeviceVer();
			spotCheck.QueryNIBPStatus();
			spotCheck.QuerySpO2Status();
			spotCheck.QueryGluStatus();
			spotCheck.QueryTmpStatus();
			spotCheck.QueryECGVer();
			spotCheck.SetNIBPMode(2);
			spotCheck.SetNIBPAction(true);
			spotCheck.SetNIBPAction(false);
			spotCheck.SetECGAction(true);
			spotCheck.SetECGAction(false);
			spotCheck.Pause();
			spotCheck.Continue();
			lost.await();
			spotCheck.Stop();
		} else {
			FingerOximeter oximeter = new FingerOximeter(device, device, callBack(IFingerOximeterCallBack.class, print));
			oximeter.Start();
			oximeter.QueryDeviceVer();
			oximeter.SetWaveAction(true);
			oximeter.SetWaveAction(false);
			oximeter.Pause();
			oximeter.Continue();
			lost.await();
			oximeter.Stop();
		}
		// System.exit ends the JVM even if non-daemon library threads are still alive after Stop.
		System.exit(0);
	}

	/**
	 * The proxy implements only the given interface and routes every call, toString, equals and
	 * hashCode included, to the handler.
	 */
	private static <T> T callBack(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
	}
}
