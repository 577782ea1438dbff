package mad.capricornst.Attack;

/**
 * Play Games helpers; the activity holds it only as a field type and calls nothing on it.
 */
public class BaseGameUtils {
}
