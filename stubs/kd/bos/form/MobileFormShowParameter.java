/*
 * Stand-in for the host platform's MobileFormShowParameter: how a mobile form is opened.
 */
package kd.bos.form;

public class MobileFormShowParameter extends FormShowParameter {
}
