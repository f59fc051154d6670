/*
 * Maps a row of table right_holder_contract, holding a contract number under one right holder;
 * through this many-to-one link a single right holder may have many contracts.
 */
package ru.elrinex.middleware.model;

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

/**
 * Contract with a right holder, referred to by channels.
 */
@Entity
@Table(name = "right_holder_contract")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class RightHolderContract {
    /**
     * Null until persist, then drawn from sequence right_holder_contract_id_seq.
     */
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "right_holder_contract_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    /**
     * Held as a string, so leading zeros and letters are kept as entered; the column is required.
     */
    @Column(nullable = false)
    protected String contractNumber;
    /**
     * Required link: the not-null join column needs a right holder, and without a cascade that
     * right holder must already be saved when the contract is persisted.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    protected RightHolder rightholder;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getContractNumber() { return contractNumber; }
    public void setContractNumber(String contractNumber) { this.contractNumber = contractNumber; }
    public RightHolder getRightholder() { return rightholder; }
    public void setRightholder(RightHolder rightholder) { this.rightholder = rightholder; }

    @Override
    public String toString() {
        // Omits the right holder and prints only the id and the contract number.
        return "RightHolderContract{id=" + id + ", contractNumber='" + contractNumber + "'}";
    }
}
