/*
 * Stand-in for the host platform's ShowType: how a form is shown (only what this library uses).
 */
package kd.bos.form;

public enum ShowType {
    Modal
}
