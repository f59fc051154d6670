package ru.elrinex.middleware.model.provisioning;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import ru.elrinex.middleware.model.Image;

/* Provisioning scheme entity.
 */
@Entity
@Table(name = "provisioning_scheme")
@JsonIdentityInfo(
        generator = ObjectIdGenerators.IntSequenceGenerator.class
)
public class ProvisioningScheme {

    /**
     * Keys come from the database sequence provisioning_scheme_id_seq through Hibernate's
     * sequence-style generator, so a new instance has no id until it is persisted, unless setId is
     * called.
     */
    @Id
    @GenericGenerator(
            name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "provisioning_scheme_id_seq")
    )
    @GeneratedValue(
            strategy = GenerationType.SEQUENCE,
            generator = "pk_sequence"
    )
    private Integer id;

    /**
     * These plain columns use the default mapping, so each of them may be null.
     */
    @Column
    private String operatorName;

    @Column
    private String timeTz;

    @Column
    private String timeNtp;


    /**
     * Many schemes may point at the same Image row, so the scheme does not own the image.
     */
    @ManyToOne
    @JoinColumn
    private Image logo;

    @ManyToOne
    @JoinColumn
    private Image bootlogo;

    @ManyToOne
    @JoinColumn
    private Protocol defaultProtocol;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getTimeTz() {
        return timeTz;
    }

    public void setTimeTz(String timeTz) {
        this.timeTz = timeTz;
    }

    public String getTimeNtp() {
        return timeNtp;
    }

    public void setTimeNtp(String timeNtp) {
        this.timeNtp = timeNtp;
    }

    public Image getLogo() {
        return logo;
    }

    public void setLogo(Image logo) {
        this.logo = logo;
    }

    public Image getBootlogo() {
        return bootlogo;
    }

    public void setBootlogo(Image bootlogo) {
        this.bootlogo = bootlogo;
    }

    public Protocol getDefaultProtocol() {
        return defaultProtocol;
    }

    public void setDefaultProtocol(Protocol defaultProtocol) {
        this.defaultProtocol = defaultProtocol;
    }

    /**
     * Only the scalar columns are printed. logo, bootlogo and defaultProtocol are left out, so
     * printing never follows those references.
     */
    @Override
    public String toString() {
        return "ProvisioningScheme{" +
                "id=" + id +
                ", operatorName=" + operatorName +
                ", timeTz=" + timeTz +
                ", timeNtp=" + timeNtp +
                '}';
    }

    public interface FullView {}
}
