/*
 * Times a fixed sleep and prints the elapsed milliseconds, then as minutes:seconds:milliseconds.
 */
package test;

public class Test {

	public static void main(String[] args) throws InterruptedException {

		long time = System.currentTimeMillis();
		Thread.sleep(69655);
		long duration = System.currentTimeMillis() - time;

		System.out.println("Duration: " + duration);

		// A duration of 69655 gives min 1, seg 9 and mil 655, printed unpadded as "1:9:655".
		long min = (duration / (1000 * 60));
		long seg = ((duration - (1000 * 60 * min)) / 1000);
		long mil = duration - (1000 * 60 * min) - (seg * 1000);

		System.out.println(min + ":" + seg + ":" + mil);

	}

}
