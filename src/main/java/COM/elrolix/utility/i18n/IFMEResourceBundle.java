package COM.elrolix.utility.i18n;

/**
 * The resource bundle of the calling process, handed on to the managers.
 */
public interface IFMEResourceBundle {
}
