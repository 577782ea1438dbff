/*
 * Adds nothing of its own and inherits all behavior from UnityPlayerNativeActivity.
 */
package mad.capricornst.Attack;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
	
	
	
	
}
