// Stand-in for TEditText (not served): a topic inserted in a TEditText, its marker rule and text.
package com.xsm.library;

public class TObject {
    private String objectRule = "#";
    private String objectText;

    public String getObjectRule() {
        return objectRule;
    }

    public void setObjectRule(String objectRule) {
        this.objectRule = objectRule;
    }

    public String getObjectText() {
        return objectText;
    }

    public void setObjectText(String objectText) {
        this.objectText = objectText;
    }
}
