package contacts

/** Rows of a contact form: one item per field, shown under the field's label (UiTask kind 6). */
class ContactFieldAdapter {
    class ContactItem(val contact: ContactField)

    class ContactField(val label: String)
}
